/*
 * Shows a web page in a WebView under a title bar, taking the title and URL from the "title" and
 * "wapUrl" intent extras. When both "desc" and "imgUrl" are present, share data is kept and the
 * share button can appear. The "用户帮助" title shows a help button instead. Back steps through web
 * history before leaving, and a server error closes the screen.
 */
package com.ralrotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;

/**
 *带导航条的Web界面
 * 
 */
public class WapViewForAppActivity extends NetworkActiviy {

	private Button helpButton;
	private Button backButton;
	private WebView webView;
	private ImageButton shareButton;
	String pageTitle;
	String pageUrl;
	ProgressDialog loadingDialog2;
	/**
	 * True only when both the desc and imgUrl extras exist, and it decides whether the share
	 * button may be shown.
	 */
	private boolean hasShareInfo;
	String pageDesc;
	String pageImageUrl;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wapviewforapp);
		this.logTag = "WapViewForAppActivity";
		// All setup, including loading the page, happens only when an intent is present.
		if (getIntent() != null) {
			StatHelper.logEventWithValue(WapViewForAppActivity.this,
					"LYEventWapActivity_2.6.1", "LYEventWapActivity_2.6.1");
			pageTitle = getIntent().getStringExtra("title");
			pageUrl = getIntent().getStringExtra("wapUrl");

			LogUtil.verbose(logTag, "payUrl:" + pageUrl);
			hasShareInfo = false;
			if (this.getIntent().hasExtra("desc")&&this.getIntent().hasExtra("imgUrl")) {
				pageDesc = getIntent().getStringExtra("desc");
				pageImageUrl = getIntent().getStringExtra("imgUrl");
				hasShareInfo = true;
				initShareInfo();
			}
			((TextView) findViewById(R.id.title_tv)).setText(pageTitle);
			webView = (WebView) findViewById(R.id.webview);

			helpButton = (Button) findViewById(R.id.helpButton);
			shareButton = (ImageButton) findViewById(R.id.shareButton);
			// Help takes priority over share; when neither applies, the buttons keep the
			// visibility set in the layout.
			if (pageTitle.equals("用户帮助")) {
				helpButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);
			} else if (hasShareInfo) {
				helpButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.VISIBLE);
			}
			helpButton.setOnClickListener(new HelpButtonClickListener(this));
			backButton = (Button) findViewById(R.id.backButton);
			backButton.setOnClickListener(new WapBackClickListener(this));
			// When CommonUtils.canRefund is false, the share button is hidden whatever
			// hasShareInfo says.
			if(!CommonUtils.canRefund){
				shareButton.setVisibility(View.GONE);
			}
			shareButton.setOnClickListener(new WapShareClickListener(this));
			webView.setWebViewClient(new WapWebViewClient(this));

			// JavaScript is on and saving of passwords and form data is off. Pages always come
			// from the network, not the cache, and zoom is allowed without on-screen controls.
			WebSettings webSettings = webView.getSettings();
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// The loading dialog opens before the page request starts.
			loadingDialog2 = new ProgressDialog(this);
			loadingDialog2.setMessage("数据加载中");
			loadingDialog2.show();

			webView.loadUrl(pageUrl);

	
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back first walks back through the WebView history and closes the screen only when there
		// is no history left. Back returns true, and any other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		}else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			this.onBackPressed();
		}
		// Back is handled here; every other key (volume and the rest) goes on as usual.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onRequestSucceeded() {
		super.onRequestSucceeded();
	}

	/**
	 * The base class reports the error first, then the screen closes.
	 */
	protected void onServerError() {
		super.onServerError();
		this.finish();
	}
}
