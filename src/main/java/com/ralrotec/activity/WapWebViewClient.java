/*
 * Web client for the in-app page: link navigation stays inside the same WebView, and the
 * activity's loadingDialog2 closes when loading finishes.
 */
package com.ralrotec.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WapWebViewClient extends WebViewClient {
	final WapViewForAppActivity activity;

	WapWebViewClient(final WapViewForAppActivity activity_) {
		activity = activity_;
	}

	/**
	 * Links open in this page, so the back key can walk back through them.
	 */
	@Override public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the URL was handled here.
		return true;
	}

	/**
	 * The loading dialog shown before the first load closes once a page has loaded.
	 */
	@Override public void onPageFinished(final WebView view, final String url) {
		// The null and isShowing checks let any later page finish pass without a second dismiss.
		if (activity.loadingDialog2 != null && activity.loadingDialog2.isShowing()) {
			activity.loadingDialog2.dismiss();
		}
	}
}
