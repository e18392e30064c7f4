/*
 * Splash activity that shows the welcome image and, after a delay, posts a navigation code to
 * navHandler, a PushHandler holding this activity. onCreate sets the delay to 1000 ms, or 0 when
 * CommonUtils.isDebugBuild is set, before sendRequest reads it. A stored flag turns the push
 * service on or off. Intents delivered to a running instance go to handlePushIntent, which can
 * show a dialog for a pushed message.
 */
package com.ralrotec;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.ralrotec.activity.Guide;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPush extends NetworkActiviy {
	/**
	 * Stays 0 until onCreate sets it, so sendRequest must run after that assignment.
	 */
	private int delayMillis = 0;

	private Handler navHandler = new PushHandler(this);
	private ImageView splashView;

	private void sendRequest() {
		// The key joins SHARE_GUIDE with CommonUtils.appVersion, so each app version has its own
		// flag: true posts code 2, false posts code 1.
		if (LeyingTicketApp.getShareHelper().getBoolean(
				"SHARE_GUIDE" + CommonUtils.appVersion)) {
			navHandler.sendEmptyMessageDelayed(2, delayMillis);
		} else {
			navHandler.sendEmptyMessageDelayed(1, delayMillis);
		}
	}

	final void openGuide() {
		Intent intent = new Intent(this, Guide.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		// Finishing with overridePendingTransition(0, 0) drops the splash from the back stack and
		// suppresses the exit animation; openMain does the same.
		finish();
		overridePendingTransition(0, 0);
	}

	final void openMain() {
		Intent intent = new Intent(this, TabManager.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/*
	 * 处理传递过来的Intent
	 */

	private void handlePushIntent(Intent intent) {

		String action = intent.getAction();
		if ("bccsclient.action.RESPONSE".equals(action)) {
			if (AppUtil.isBound(appContext)) {
			}
		} else if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {
			// login responses need no handling
		} else if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {
			String message = intent.getStringExtra("message");
			try {
				JSONObject obj = new JSONObject(message);
				// Re-indents valid JSON with four spaces; if parsing fails, the raw string is
				// shown unchanged.
				message = obj.toString(4);
			} catch (JSONException e) {
				Log.d("PushActivity", "Parse message json exception.");
			}
			String tips = "Receive message from server:\n\t" + message;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(tips);

			builder.setCancelable(true);

			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);

			dialog.show();
		}

	}

	protected void exitToHome() {
		// Posts code -1 with no delay; System.exit(0) then ends the process right after the home
		// screen is launched.
		navHandler.sendEmptyMessageDelayed(-1, 0);

		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
		System.exit(0);
	}

	@Override
	public void onBackPressed() {
		exitToHome();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// Skip the one-second splash delay when CommonUtils.isDebugBuild is set.
		if (CommonUtils.isDebugBuild) {
			delayMillis = 0;
		} else {
			delayMillis = 1000;
		}
		LogUtil.debug("", "BaiduPushBaiduPush111");
		sendRequest();
		// An empty value means first launch: "1" is stored and the service started. "0" stops it,
		// and any other value starts it.
		String ss = LeyingTicketApp.getShareHelper().getString("SHARE_NOTIFICATION");
		if (StringUtils.isEmpty(ss)) {
			LeyingTicketApp.getShareHelper().saveString("SHARE_NOTIFICATION", "1");
			PushManager.startWork(getApplicationContext(), 0, AppUtil.apiKey);
			LogUtil.debug("", "BaiduPushBaiduPush222");
		} else {
			if (ss.equals("0")) {
				PushManager.stopWork(getApplicationContext());
			} else {
				PushManager.startWork(getApplicationContext(), 0, AppUtil.apiKey);
			}
			LogUtil.debug("", "BaiduPushBaiduPush333");
		}
		splashView = (ImageView) findViewById(R.id.splashView);
		splashView.setBackgroundResource(R.drawable.welcome);

	}

	@Override
	protected void onDestroy() {
		if (splashView != null) {
			splashView = null;
		}

		super.onDestroy();
	}

	/**
	 * 收到新的Intent时调用(后台activity存在)
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		// Replacing the stored intent makes later getIntent calls return this newest intent rather
		// than the launch one.
		setIntent(intent);
		handlePushIntent(intent);

	}

	/**
	 * 当前Ac被覆盖到后台时调用(被其他Activity覆盖)
	 */
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		LogUtil.debug("BaiduPush", "onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		// 在Activity的onStart()中调用activityStarted()。
		PushManager.activityStarted(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// 在Activity的onStop()中调用activityStoped()。
		PushManager.activityStoped(this);
	}
}
