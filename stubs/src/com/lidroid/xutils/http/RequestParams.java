package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for xUtils 2 (not served by any registry): the name/value pairs of a POST body,
 * sent form-encoded in UTF-8. A pair without a name is left out.
 */
public class RequestParams {

	/**
	 * Holds body pairs only; xUtils also keeps headers, query-string pairs and file parts.
	 */
	private final StringBuilder body = new StringBuilder();

	/** Adds one body pair. */
	public void addBodyParameter(String name, String value) {
		if (name == null) {
			return;
		}
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(encode(name)).append('=').append(encode(value == null ? "" : value));
	}

	/** The form-encoded body. */
	public String toString() {
		return body.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
