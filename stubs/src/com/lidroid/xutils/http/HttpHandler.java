package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

/**
 * Stand-in for xUtils 2 (not served by any registry): a running request of
 * {@link com.lidroid.xutils.HttpUtils}. Once cancelled, its callback hears nothing more.
 */
public class HttpHandler<T> {

	protected volatile boolean cancelled;
	protected volatile HttpURLConnection connection;

	/** Cancels the request and drops its connection. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection open = connection;
		if (open != null) {
			open.disconnect();
		}
	}
}
