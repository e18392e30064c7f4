/*
 * Follows the same pattern as WapWebViewClient, but loadingDialog3 is tested only with isShowing,
 * so it must exist before the first page finishes.
 */
package com.ralrotec.activity.buy_ticket;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the payment pages in WapViewActiviy's WebView and closes its loading dialog once a page
 * has loaded.
 */
class PayWebViewClient extends WebViewClient {
	final WapViewActiviy activity;

	PayWebViewClient(final WapViewActiviy activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the URL was loaded here.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.loadingDialog3.isShowing()) {
			activity.loadingDialog3.dismiss();
		}
	}
}
