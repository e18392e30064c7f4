package com.lidroid.xutils.c;

import java.net.HttpURLConnection;

/**
 * Stand-in for xUtils 2 (not served by any registry): a running request of
 * {@link com.lidroid.xutils.a_2}. Once cancelled, its callback hears nothing more.
 */
public class c {

	protected volatile boolean cancelled;
	protected volatile HttpURLConnection connection;

	/** Cancels the request and drops its connection. */
	public void a() {
		cancelled = true;
		HttpURLConnection open = connection;
		if (open != null) {
			open.disconnect();
		}
	}
}
