package com.lidroid.xutils.http.callback;

/**
 * Stand-in for xUtils 2 (not served by any registry): the callback of a request sent by
 * {@link com.lidroid.xutils.HttpUtils}. Every method is called on the main thread.
 */
public abstract class RequestCallBack<T> {

	/** The response body (a String), or the downloaded File. */
	public abstract void onSuccess(T result);

	/** Any HTTP or I/O failure; a status other than 2xx counts, with the status in msg. */
	public abstract void onFailure(Exception error, String msg);

	/** Download progress in bytes; total is -1 when the server does not say. */
	public void onLoading(long total, long current) {
	}
}
