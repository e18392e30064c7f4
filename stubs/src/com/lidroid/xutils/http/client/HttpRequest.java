package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2 (not served by any registry): holds the HTTP methods that
 * {@link com.lidroid.xutils.HttpUtils} sends.
 */
public class HttpRequest {

	/**
	 * Only GET and POST here; xUtils also lists PUT, DELETE and more.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
