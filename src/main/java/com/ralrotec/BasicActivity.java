/*
 * Provides shared behaviour for the app's activities: swapping hints on focused EditTexts,
 * throttled toasts through one static toast, a two-press back exit, network checks, update and
 * call dialogs, file download into a hidden app folder, and a full shutdown in exitApp. The two
 * throttled toast methods share lastToastText and lastToastTime, so a short toast and a long toast
 * suppress each other. appContext is set in onCreate, so the network checks need onCreate to have
 * run first. exitApp releases the download, location service, sharing SDK, cached id/name list,
 * login state and card session before ending the process.
 */
package com.ralrotec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.IdNameList;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Pair;
import com.ralrotec.service.LocationService;
import com.ralrotec.storage.StorageUtil;
import com.ralrotec.update.DialogHelper;
import com.ralrotec.util.CustomToast;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.SecurePrefs;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;
import com.ralrotec.widget.UpdateDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class BasicActivity extends Activity implements OnClickListener,
		OnFocusChangeListener, OnItemClickListener {

	/**
	 * 返回键按下的时间
	 */
	private long back_pressed = 0;
	
	/**
	 * Application context captured in onCreate; the network checks here and the save and share
	 * code in LyShareActiviy use it.
	 */
	protected Context appContext;
	
	public String logTag = "BasicActivity";
	/**
	 * fileExtension and fileName form the download target in downloadFile as cacheDirectory +
	 * fileName + "." + fileExtension, so both must be assigned before that call.
	 */
	String fileExtension = "";
	String fileName = "";

	public static SecurePrefs getShareHelper() {
		return LeyingTicketApp.getShareHelper();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		appContext = this.getApplicationContext();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		// The view is cast to EditText, so register this listener only on EditTexts. On focus a
		// hint such as "Phone" moves into the tag and the hint is blanked; on blur the hint is
		// restored from the tag.
		if (!hasFocus) {
			if (editText.getTag() != null
					&& StringUtils.isNotEmpty(editText.getTag().toString())) {
				editText.setHint(editText.getTag().toString());
			}
		} else {
			if (editText.getHint() != null
					&& StringUtils.isNotEmpty(editText.getHint().toString())) {
				editText.setTag(editText.getHint().toString());
				editText.setHint("");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 使用百度移动统计代码进行用户统计
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 使用百度移动统计代码进行用户统计
		StatService.onResume(this);
	}

	/**
	 * Resets each CardSession field listed here to an empty string; exitApp calls it so no card
	 * data outlives the session.
	 */
	protected static void clearCinemaCardData() {
		// 清除会员卡信息
		CardSession.cardNumber = "";
		CardSession.password = "";
		CardSession.verifyCode = "";
		CardSession.phone = "";
		CardSession.ticket = "";
		CardSession.amount = "";
		CardSession.cinemaSystem = "";
		CardSession.cinemaId = "";
		CardSession.originalCinemaId = "";
		CardSession.cinemaName = "";
		CardSession.scheduleId = "";
		CardSession.seatList = "";
		CardSession.seatNumber = "";
	}

	/**
	 * Returns true for an empty string because the loop never runs; isValidPhoneNumber calls it
	 * only after checking for eleven characters.
	 */
	private boolean isDigitsOnly(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	protected void sendMessageWithArg(int param, int arg1) {
		Message msg = new Message();
		msg.what = param;
		msg.arg1 = arg1;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Static, so one toast instance is shared by every activity and reused; it is created once
	 * from the application base context.
	 */
	private static CustomToast sharedToast;

	public void showToast(int param, String text) {
		if (sharedToast != null) {
			if (android.os.Build.VERSION.SDK_INT < 14) {
				sharedToast.cancel();
			}
		} else {
			sharedToast = CustomToast.createWithText(getApplication()
					.getBaseContext(), text, 0);
		}
		sharedToast.show();
		sharedToast.setText(text);
	}

	/**
	 * 监测返回键
	 * 
	 * @param mAppContext
	 */
	protected void handleBackPress(Context mAppContext) {
		// 按下返回键
		if (System.currentTimeMillis() - back_pressed > 2000) {
			// A press more than 2000 ms after the last recorded press shows the hint and restarts
			// the window; back_pressed starts at 0, so the first press always lands here. With
			// presses at t and t+1500 the second press exits, but at t+2500 it only shows the hint
			// again.
			showToastThrottled("再按一次后退出"
					+ mAppContext.getString(R.string.lease_sign));
			back_pressed = System.currentTimeMillis();
		} else {
			exitApp();
		}
	}

	/**
	 * Last shown text and time, shared by showToastThrottled and showLongToastThrottled.
	 */
	private String lastToastText = "";
	private long lastToastTime = 0L;

	// 相同内容的提示在2秒内不重复显示
	public void showToastThrottled(String text) {
		// Shows non-empty text when the window has elapsed or the text differs from the last one.
		// Example: "A" at 0 ms shows, "A" at 1000 ms is dropped, "B" at 1000 ms shows, and "A" at
		// 1500 ms shows because the last text is now "B".
		if (text != null
				&& text.length() != 0
				&& (System.currentTimeMillis() - lastToastTime >= 2000L
						|| text != null && !text.equals(lastToastText) && text.length() != 0)) {
			lastToastText = text;
			lastToastTime = System.currentTimeMillis();
			showToast(-1, text);
		}
	}

	protected void showToastFallback(int param, String text) {
		if (sharedToast != null) {
			if (android.os.Build.VERSION.SDK_INT < 14) {
				sharedToast.cancel();
			}
		} else {
			sharedToast = CustomToast.createWithText(getApplication()
					.getBaseContext(), text, 0);
		}
		sharedToast.show();
		sharedToast.setText(text);
	}

	// 相同内容的提示在4秒内不重复显示
	public void showLongToastThrottled(String text) {
		// Same rule with a 4000 ms window: "A" at 0 ms shows, "A" at 3000 ms is dropped, and "A"
		// at 4000 ms shows.
		if (text != null
				&& text.length() != 0
				&& (System.currentTimeMillis() - lastToastTime >= 4000L
						|| text != null && !text.equals(lastToastText) && text.length() != 0)) {
			lastToastText = text;
			lastToastTime = System.currentTimeMillis();
			showToastFallback(-1, text);
		}
	}

	protected Handler emptyMessageHandler = new BasicHandler(this);

	/**
	 * Held so exitApp can cancel the download; downloadFile starts nothing while it is set.
	 */
	HttpHandler<File> downloadHandler = null;

	protected Handler messageHandler = new DownloadProgressHandler(this);

	String cacheDirectory;

	protected void downloadFile(String url) {
		// Uses external storage when it is mounted and a folder under the data directory
		// otherwise; the leading dot hides the folder from normal listings.
		if (StorageUtil.isExternalStorageMounted()) {
			cacheDirectory = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.MOVIETICKETAPP/";
		} else {
			cacheDirectory = Environment.getDataDirectory().getAbsolutePath()
					+ "/data/.MOVIETICKETAPP/";
		}
		File storeDirectory = new File(cacheDirectory);
		if (!storeDirectory.exists()) {
			storeDirectory.mkdirs();
		}
		// A second call while downloadHandler is set does nothing, so its url is not fetched.
		if (downloadHandler == null) {

			HttpUtils httpUtils = new HttpUtils();
			downloadHandler = httpUtils.download(url, cacheDirectory + fileName + "."
					+ fileExtension, false, true, new DownloadCallback(this));
		}
	}

	// 仅移动网络已连接且WiFi未连接时返回true，获取状态出错时视为已连接
	protected boolean isNetworkConnected() {

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// mobile 3G Data Network
			State mobile = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
			// wifi
			State wifi = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (wifi != null && mobile != null
					&& State.CONNECTED != wifi
					&& State.CONNECTED == mobile) {
				LogUtil.debug("BasicActivity", "手机网络连接成功");
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any exception, such as a null NetworkInfo on a device without a mobile radio, yields
			// true.
			return true;
		}
	}

	@SuppressWarnings("deprecation")
	public SpannableString buildHighlightedText(String result) {

		// Returns null for null or empty input. Otherwise, when the text starts with "[", its
		// first four characters are coloured border_green, e.g. "[3D]Film" colours "[3D]".
		// Bracketed text shorter than four characters makes setSpan throw.
		SpannableString spanString = null;
		if (StringUtils.isNotEmpty(result)) {
			spanString = new SpannableString(result);
			if (result.startsWith("[")) {
				ForegroundColorSpan span = new ForegroundColorSpan(
						getResources().getColor(R.color.border_green));
				spanString.setSpan(span, 0, 4,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return spanString;
	}

	/***
	 * 判断网络是否可用
	 */
	protected boolean checkNetworkAvailable() {
		// Writes the shared static NetworkActiviy.networkAvailable as well as returning it,
		// resetting the flag first so a stale true is not kept.
		NetworkActiviy.networkAvailable = false;

		ConnectivityManager nManager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (nManager == null) {
			NetworkActiviy.networkAvailable = false;
		} else {
			NetworkInfo[] infos = nManager.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						LogUtil.debug("BasicActivity",
								"NetworkActiviy.appNetConnection = true");
						NetworkActiviy.networkAvailable = true;
					}
				}
			}
		}
		return NetworkActiviy.networkAvailable;
	}

	/**
	 * Removes five characters from text starting with "[", e.g. "[ABC]Movie" becomes "Movie";
	 * other text passes unchanged and empty input gives null. Bracketed text must be at least five
	 * characters long or substring throws.
	 */
	protected String stripBracketPrefix(String result) {
		String movieName;
		if (StringUtils.isNotEmpty(result)) {
			LogUtil.verbose(logTag, "before del:" + result);
			if (result.startsWith("[")) {
				result = result.substring(
						5, result.length());
			}
			movieName = result;
			LogUtil.verbose(logTag, "after del:" + movieName);
		} else {
			movieName = null;
		}
		return movieName;
	}

	protected void sendEmptyMessage() {
		Message msg = emptyMessageHandler.obtainMessage();
		emptyMessageHandler.sendMessage(msg);
	}

	/**
	 * 判断是否合法的手机号
	 * 
	 * @param mobile
	 */
	public boolean isValidPhoneNumber(String mobile) {
		// Accepts exactly eleven digits starting with 1, so "13800000000" passes and "23800000000"
		// fails on the prefix; mobile must not be null.
		if (mobile.length() == 11 && mobile.startsWith("1")) {
			return this.isDigitsOnly(mobile);
		} else {
			return false;
		}
	}

	UpdateDialog updateDialog;

	/**
	 * forceUpdate marks a forced update: the ignore checkbox is hidden and the second button reads
	 * "退出". If neither flag is set, the message stays empty.
	 */
	protected void showUpdateDialog() {
		String message = "";
		if (CommonUtils.forceUpdate) {
			message ="很抱歉，当前版本已被停用。\n请您升级为最新版本（" + AppConfig.versionName
					+ "）。\n描述：\n" + AppConfig.updateDescription;
		} else {
			if (CommonUtils.updateAvailable) {
				message = "当前版本还可用，目前最新的版本为："
						+ AppConfig.versionName + "\n版本描述：\n"
						+ AppConfig.updateDescription;
			}
		}
		// The dialog is shown before setContentView replaces its window content, and the
		// findViewById calls below work only once that layout is in place.
		updateDialog = new UpdateDialog(this,
				R.style.dialog);
		updateDialog.show();
		updateDialog.getWindow().setContentView(R.layout.update_dialog);
		updateDialog.setCancelable(false);

		ImageView image = (ImageView) updateDialog
				.findViewById(R.id.updateIcon);
		// The icon stays visible only when ApiRequest.groupCode is "0".
		if (!"0".equals(ApiRequest.groupCode)) {
			image.setVisibility(View.GONE);
		}

		Button okBtn = (Button) updateDialog.findViewById(R.id.updateYesBtn);
		Button noBtn = (Button) updateDialog.findViewById(R.id.updateNoBtn);

		TextView textView = (TextView) updateDialog.findViewById(R.id.upMsgTV);
		CheckBox cbIgnore = (CheckBox) updateDialog
				.findViewById(R.id.cb_ignore);
		LinearLayout layoutCb = (LinearLayout) updateDialog
				.findViewById(R.id.cb_ignore_layout);
		if (CommonUtils.forceUpdate) {
			layoutCb.setVisibility(View.GONE);
			cbIgnore.setVisibility(View.GONE);
			noBtn.setText("退出");
		}
		
		textView.setText(message);
		okBtn.setOnClickListener(new UpdateConfirmListener(this, cbIgnore));

		noBtn.setOnClickListener(new ExitClickListener(this, cbIgnore));
	}

	public void showCallDialog(String phoneNumber) {
		String message;
		message = phoneNumber;
		final MessageDialog dialog = new MessageDialog(this, R.style.dialog,
				4);
		dialog.setMessage("" + message);

		dialog.setPositiveButton("拨打", new CallClickListener(this, dialog, phoneNumber));
		dialog.setNegativeButton("取消", new CancelCallListener(this, dialog));
		dialog.show();
	}

	public String getNameById(String movieCode) {
		// Returns "-1" for empty input, for the code "-1" itself and when nothing matches.
		// Otherwise it returns the name of the first Pair in IdNameList.items whose id equals
		// movieCode, so a duplicate id resolves to its earliest entry.
		String moveName = "-1";
		if (StringUtils.isEmpty(movieCode)) {
			return moveName;
		}
		if (movieCode.equals("-1")) {
			return moveName;
		}
		for (int i = 0; i < IdNameList.items.size(); i++) {
			if (movieCode.equals(((Pair) IdNameList.items.get(i)).id)) {
				return ((Pair) IdNameList.items.get(i)).name;
			}
		}
		return moveName;
	}

	/**
	 * Filled from the inflated layout in showUpdateProgressDialog and kept in fields so they can
	 * be updated after it returns; both stay null until it runs.
	 */
	ProgressBar progressBar;
	TextView progressText;
	Dialog progressDialog = null;

	// 进度条
	@SuppressLint("InflateParams")
	protected void showUpdateProgressDialog() {

		// 获取自定义进度条布局View
		LayoutInflater inflater = LayoutInflater.from(BasicActivity.this);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.activity_upload_progress, null);
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
		progressText = (TextView) layout.findViewById(R.id.progressText);

		AlertDialog.Builder progressAlertDialog = new AlertDialog.Builder(this);
		progressAlertDialog.setView(layout);
		String titleString = "版本更新进度提示";
		progressAlertDialog.setTitle(titleString);
		progressAlertDialog.setNegativeButton("后台下载",
				new UpdateDownloadListener(this));
		if (CommonUtils.forceUpdate) {
			progressAlertDialog.setPositiveButton("退出",
					new ExitUpdateListener(this));
		} else {
			progressAlertDialog.setPositiveButton("取消",
					new CancelUpdateListener(this));
		}
		progressDialog = progressAlertDialog.show();

		// The thread starts only after the dialog and its views exist.
		new UpdateCheckThread(BasicActivity.this).start();
	}

	protected void exitApp() {
		// Releases the download, location service and sharing SDK and clears the global list,
		// login flag and card data before System.exit; the home intent is started first so the
		// launcher is in front when the process ends.
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
		// 停止定位服务。。。
		Intent intent = new Intent(this, LocationService.class);
		stopService(intent);

		ShareSDK.stopSDK(this);

		// 将全局变量所有的影片类型名称的List也要进行情况，释放空间
		IdNameList.items.clear();

		// 注销登陆
		CommonUtils.markLoggedOut();

		LogUtil.debug("setLogout", "系统退出时注销，实际未真注销IsLogin = false");

		// 清除会员卡信息
		clearCinemaCardData();

		Intent launchNextActivityIntent = new Intent(Intent.ACTION_MAIN);
		launchNextActivityIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(launchNextActivityIntent);

		System.exit(0);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onUserLeaveHint() {
		LogUtil.verbose(logTag, "onUserLeaveHint");
		super.onUserLeaveHint();
	}


	public void showToast(String text) {
		showToast(-1, text);
	}

	public void showAlert(String message) {
		// Shows message in a standard dialog titled "提示" through DialogHelper.
		DialogHelper.showMessageDialog(this, "提示", message, 0);
	}
}
