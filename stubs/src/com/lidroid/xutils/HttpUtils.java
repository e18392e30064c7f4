package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's HTTP helper (not served by any registry), under the name the app calls.
 * It sends GET and form POST requests and downloads files with HttpURLConnection on a background
 * thread, through the proxy set on its client's parameters, and calls back on the main thread.
 */
public class HttpUtils {

	private static final String TAG = "xUtils";
	private static final ExecutorService THREADS = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task, TAG);
		thread.setDaemon(true);
		return thread;
	});

	private final Client client = new Client();
	private int timeout = 15000;
	private int retryCount;

	/** The client settings; a proxy set as ConnRoutePNames.DEFAULT_PROXY routes every request. */
	public static final class Client {
		private final HttpParams params = new BasicHttpParams();

		public HttpParams getParams() {
			return params;
		}
	}

	/** Connect and read timeout in milliseconds. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** How many times a request that failed on I/O is sent again. */
	public HttpUtils configRequestRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	public Client getHttpClient() {
		return client;
	}

	/** Sends a request without a body. */
	public HttpHandler<String> send(HttpMethod method, String url, RequestCallBack<String> callback) {
		return send(method, url, null, callback);
	}

	/** Sends a request; a POST carries the pairs of params form-encoded. */
	public HttpHandler<String> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callback) {
		return start(url, callback, request -> {
			HttpURLConnection connection = request.open(url);
			connection.setRequestMethod(method.name());
			if (params != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(params.toString().getBytes("UTF-8"));
				}
			}
			try (InputStream in = request.body(connection)) {
				String body = new String(in.readAllBytes(), charset(connection.getContentType()));
				request.deliver(() -> callback.onSuccess(body));
			}
		});
	}

	/**
	 * Downloads url into the file target, reporting progress. With autoResume an existing file is
	 * continued from its end; with autoRename the file takes the name that the server gives.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return start(url, callback, request -> {
			File file = new File(target);
			long done = autoResume && file.exists() ? file.length() : 0;
			HttpURLConnection connection = request.open(url);
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			try (InputStream in = request.body(connection)) {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					done = 0;
				}
				long length = connection.getContentLengthLong();
				long total = length < 0 ? -1 : done + length;
				long lastReport = 0;
				try (OutputStream out = new FileOutputStream(file, done > 0)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1 && !request.stopped(); ) {
						out.write(buffer, 0, n);
						done += n;
						long now = System.currentTimeMillis();
						if (now - lastReport >= 100) {
							lastReport = now;
							long current = done;
							request.deliver(() -> callback.onLoading(total, current));
						}
					}
				}
				long current = done;
				request.deliver(() -> callback.onLoading(total, current));
				File result = autoRename ? renamed(file, connection.getHeaderField("Content-Disposition")) : file;
				request.deliver(() -> callback.onSuccess(result));
			}
		});
	}

	private interface Work<T> {
		void run(Request<T> request) throws IOException;
	}

	private <T> Request<T> start(String url, RequestCallBack<T> callback, Work<T> work) {
		Request<T> request = new Request<>();
		if (LogUtils.allowD) {
			Log.d(TAG, url);
		}
		THREADS.execute(() -> {
			for (int attempt = 0; ; attempt++) {
				try {
					work.run(request);
					return;
				} catch (IOException e) {
					if (attempt < retryCount && !request.stopped() && !(e instanceof StatusException)) {
						continue;
					}
					if (LogUtils.allowE) {
						Log.e(TAG, url, e);
					}
					String msg = e.getMessage() != null ? e.getMessage() : e.toString();
					request.deliver(() -> callback.onFailure(e, msg));
					return;
				}
			}
		});
		return request;
	}

	/** A status other than 2xx; its message is the status line. */
	private static final class StatusException extends IOException {
		StatusException(String statusLine) {
			super(statusLine);
		}
	}

	private final class Request<T> extends HttpHandler<T> {
		private final Handler mainThread = new Handler(Looper.getMainLooper());

		HttpURLConnection open(String url) throws IOException {
			Object proxy = client.params.getParameter(ConnRoutePNames.DEFAULT_PROXY);
			URL address = new URL(escape(url));
			HttpURLConnection opened;
			if (proxy instanceof HttpHost) {
				HttpHost host = (HttpHost) proxy;
				int port = host.getPort() < 0 ? 80 : host.getPort();
				opened = (HttpURLConnection) address.openConnection(
						new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host.getHostName(), port)));
			} else {
				opened = (HttpURLConnection) address.openConnection();
			}
			opened.setConnectTimeout(timeout);
			opened.setReadTimeout(timeout);
			connection = opened;
			return opened;
		}

		/** Percent-encodes what a URL may not hold as it is (spaces, non-ASCII), leaving escapes already there. */
		String escape(String url) {
			StringBuilder out = new StringBuilder();
			for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
				int c = b & 0xff;
				if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
					out.append(String.format("%%%02X", c));
				} else {
					out.append((char) c);
				}
			}
			return out.toString();
		}

		InputStream body(HttpURLConnection connection) throws IOException {
			int status = connection.getResponseCode();
			if (status / 100 != 2) {
				String reason = connection.getResponseMessage();
				throw new StatusException("HTTP " + status + (reason == null ? "" : " " + reason));
			}
			return connection.getInputStream();
		}

		boolean stopped() {
			return cancelled;
		}

		void deliver(Runnable callback) {
			mainThread.post(() -> {
				if (!cancelled) {
					callback.run();
				}
			});
		}
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static File renamed(File file, String disposition) {
		int at = disposition == null ? -1 : disposition.indexOf("filename=");
		if (at < 0) {
			return file;
		}
		String name = new File(disposition.substring(at + 9).replace("\"", "").trim()).getName();
		File to = new File(file.getParentFile(), name);
		return !name.isEmpty() && file.renameTo(to) ? to : file;
	}
}
