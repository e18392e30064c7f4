/*
 * Shows the account tab: onCreate binds the views and click listeners, and every onResume rebuilds
 * the version hint, the feedback hint and the logged-in or logged-out panel from static state in
 * CommonUtils and AppConfig. When logged in, the panel is filled only after the suggest request
 * answers in onRequestSucceeded. The version button sends an update request that is answered
 * through the same callback, and the non-null request field decides which answer it is. Actions
 * that need a login go through gotoLogin, and onActivityResult opens the account or coupon screen
 * for result codes 1 or 5.
 */
package com.ralrotec;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.activity.About;
import com.ralrotec.activity.Login;
import com.ralrotec.activity.MyAccountInfo;
import com.ralrotec.activity.MyCardsList;
import com.ralrotec.activity.MyCouponListCenter;
import com.ralrotec.activity.MyFavCinemaList;
import com.ralrotec.activity.MySettingInfoActivity;
import com.ralrotec.activity.Recharge_Pay;
import com.ralrotec.activity.Register;
import com.ralrotec.activity.SuggestionActivity;
import com.ralrotec.activity.TicketsCouponHistory;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.SuggestRequest;
import com.ralrotec.api.request.VersionUpdateRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

public class Tab4 extends NetworkActiviy {

	private TextView newReplyText;

	private RelativeLayout loggedOutLayout;
	private RelativeLayout loggedInLayout;

	private TextView usernameText;
	private ImageView avatarImage;
	private TextView balanceText;

	private Button accountButton;
	private Button rechargeButton;
	private Button cardsButton;
	private Button favCinemaButton;
	private Button ticketHistoryButton;
	private Button settingsButton;
	private Button couponButton;

	private TextView versionText;

	private Button registerButton;
	private Button loginButton;
	private TextView headerText;

	private VersionUpdateRequest updateRequest;
	/**
	 * Set by requestSuggest and cleared once onRequestSucceeded has filled the logged-in panel.
	 */
	private SuggestRequest suggestRequest;

	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab4);
		logTag = "Tab4";

		// Only binds views and listeners, so it must follow setContentView; onResume writes to
		// these views, so they must be bound before it runs.
		sendRequest();

		LogUtil.debug("", "StringUtils:" + StringUtils.formatPrice("111.00"));
		LogUtil.debug("", "StringUtils:" + StringUtils.formatPrice("11211.0"));
		LogUtil.debug("", "StringUtils:" + StringUtils.formatPrice("1121457"));
		LogUtil.debug("", "StringUtils:" + StringUtils.formatPrice("1121457.01"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, not only the first, so a login, logout or feedback visit in another
		// screen shows when this tab comes back.
		dismissLoadingView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up each view from the tab4 layout and registers listeners; no network request is sent
	 * here.
	 */
	private void sendRequest() {

		avatarImage = (ImageView) findViewById(R.id.avatar);
		usernameText = (TextView) findViewById(R.id.username);
		balanceText = (TextView) findViewById(R.id.balance);
		rechargeButton = (Button) findViewById(R.id.recharge_button);
		accountButton = (Button) findViewById(R.id.account_button);
		cardsButton = (Button) findViewById(R.id.cards_button);
		couponButton = (Button) findViewById(R.id.coupon_button);
		// INVISIBLE hides the coupon button but keeps its space in the layout when the network
		// flag is false.
		if (!CommonUtils.isNetworkOk)
			couponButton.setVisibility(View.INVISIBLE);

		favCinemaButton = (Button) findViewById(R.id.favcinema_button);
		ticketHistoryButton = (Button) findViewById(R.id.tickecthistory_button);
		settingsButton = (Button) findViewById(R.id.setting_button);

		registerButton = (Button) findViewById(R.id.register_button);
		loginButton = (Button) findViewById(R.id.login_button);
		// With showAds false, register, login and the avatar are hidden the same way while keeping
		// their layout space.
		if (!CommonUtils.showAds) {
			registerButton.setVisibility(View.INVISIBLE);
			loginButton.setVisibility(View.INVISIBLE);
			avatarImage.setVisibility(View.INVISIBLE);
		}

		avatarImage.setClickable(true);
		usernameText.setClickable(true);
		usernameText.setOnClickListener(new UsernameClickListener(this));
		avatarImage.setOnClickListener(new AvatarClickListener(this));

		// All nine buttons share this activity's onClick, which dispatches on the view id.
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		accountButton.setOnClickListener(this);
		cardsButton.setOnClickListener(this);
		couponButton.setOnClickListener(this);
		favCinemaButton.setOnClickListener(this);
		ticketHistoryButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

		loggedOutLayout = (RelativeLayout) findViewById(R.id.loggedout);
		loggedInLayout = (RelativeLayout) findViewById(R.id.loggedin);
		versionText = (TextView) findViewById(R.id.newUpdate);
		headerText = (TextView) findViewById(R.id.header_bar);
		newReplyText = (TextView) findViewById(R.id.newReply);
	}

	/**
	 * Refreshes the version text, the feedback hint and the account panel from static flags;
	 * called from onResume after sendRequest has bound the views.
	 */
	private void dismissLoadingView() {

		// Either flag, updateAvailable or forceUpdate, is enough to show the new-version text.
		if (CommonUtils.updateAvailable || CommonUtils.forceUpdate) {
			versionText.setText("发现新版本");
		} else {
			versionText.setText("已经是最新版本");
		}

		// A positive feedbackReplyCount shows the "new reply" hint. Zero or less clears it.
		if (CommonUtils.feedbackReplyCount > 0) {
			newReplyText.setText("有新回复");
		} else {
			newReplyText.setText("");
		}

		// launchedFromAlipay shows the logged-in panel without any request. Otherwise the login state
		// decides.
		if (CommonUtils.launchedFromAlipay) {
			loggedInLayout.setVisibility(View.VISIBLE);
			accountButton.setVisibility(View.VISIBLE);
			loggedOutLayout.setVisibility(View.GONE);

			// The shown name falls back from username to account to the stored LOGIN_USERNAME,
			// taking the first non-empty one.
			if (StringUtils.isNotEmpty(AppConfig.username)) {
				usernameText.setText(AppConfig.username);
			} else if (StringUtils.isNotEmpty(AppConfig.account)) {
				usernameText.setText(AppConfig.account);
			} else {
				usernameText.setText(LeyingTicketApp.getShareHelper()
						.getString("LOGIN_USERNAME"));
			}

			// formatAmount runs on the balance first, then the ¥ prefix is added and the whole
			// string goes through formatPrice.
			balanceText.setText(StringUtils.formatPrice("¥"
					+ StringUtils.formatAmount(AppConfig.balance)));
		} else {
			if (CommonUtils.isLoggedIn()) {

				updateLoginState(true);
			} else {
				updateLoginState(false);
			}
		}
	}

	/**
	 * Sent with request id 0. When it comes back, onRequestSucceeded fills the logged-in
	 * panel.
	 */
	private void requestSuggest() {
		// The stored SHARE_SUGGESTTIME value is sent along with the app version, device id and
		// user id.
		suggestRequest = new SuggestRequest(ApiRequest.appVersion,
				AppUtil.getDeviceId(), LeyingTicketApp.getShareHelper().getString(
						"SHARE_SUGGESTTIME"), AppConfig.userId);
		startNetConnect(suggestRequest, 0);
	}

	/**
	 * Starts Login for result with request code 1 and sets Login.resultCode to 1; callers that
	 * want another code, such as the coupon button with 5, assign it again right after this call.
	 */
	private void gotoLogin() {
		CommonUtils.isTablet = false;
		Intent intent = new Intent();
		intent.setClass(this, Login.class);
		Bundle bundle = new Bundle();

		Login.resultCode = 1;
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 1);
	}

	/**
	 * When logged in, only the request is sent here; the panels are switched later in
	 * onRequestSucceeded.
	 */
	private void updateLoginState(boolean loggedIn) {
		if (loggedIn) {
			requestSuggest();
		} else {
			// GONE, unlike INVISIBLE, frees the layout space of the account button and the
			// logged-in panel.
			accountButton.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.GONE);
			loggedOutLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only opens the MyAccountInfo screen; it is reached from the account button and from result
	 * code 1.
	 */
	protected void startConnect() {
		Intent intent = new Intent();
		intent.setClass(this, MyAccountInfo.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result codes check userId and login state again, so a Login screen closed without
		// logging in opens nothing; other codes are ignored.
		if (1 == resultCode) {
			if (StringUtils.isNotEmpty(AppConfig.userId) && CommonUtils.isLoggedIn()) {
				startConnect();
			}
		} else if (5 == resultCode) {
			if (StringUtils.isNotEmpty(AppConfig.userId) && CommonUtils.isLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(this, MyCouponListCenter.class);
				startActivity(intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();

		// Only one request is handled per answer, and the update request is checked first. Each
		// field is nulled afterwards so a later answer is not matched to it again.
		if (updateRequest != null) {
			if (CommonUtils.updateAvailable || CommonUtils.forceUpdate) {
				sendEmptyMessage();
			} else {
				showToastThrottled("已经是最新版本！");
			}
			updateRequest = null;
		} else if (suggestRequest != null) {

			// Same hint rule as in dismissLoadingView, applied again now that the suggest answer
			// has arrived.
			if (CommonUtils.feedbackReplyCount > 0) {
				newReplyText.setText("有新回复");
			} else {
				newReplyText.setText("");
			}

			// Same steps as the launchedFromAlipay branch of dismissLoadingView.
			loggedInLayout.setVisibility(View.VISIBLE);
			accountButton.setVisibility(View.VISIBLE);
			loggedOutLayout.setVisibility(View.GONE);

			if (StringUtils.isNotEmpty(AppConfig.username)) {
				usernameText.setText(AppConfig.username);
			} else if (StringUtils.isNotEmpty(AppConfig.account)) {
				usernameText.setText(AppConfig.account);
			} else {
				usernameText.setText(LeyingTicketApp.getShareHelper()
						.getString("LOGIN_USERNAME"));
			}

			balanceText.setText(StringUtils.formatPrice("¥"
					+ StringUtils.formatAmount(AppConfig.balance)));
			suggestRequest = null;
		}
	}

	@Override
	protected void onServerError() {
		super.onServerError();
		showToastThrottled(ApiRequest.networkErrorMessage);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.account_button:
			// launchedFromAlipay opens the account screen with no login check.
			if (CommonUtils.launchedFromAlipay) {
				startConnect();
			} else {
				// Both a non-empty userId and isLoggedIn are required; otherwise the login screen
				// opens with result code 1, which leads to the account screen in onActivityResult.
				if (StringUtils.isNotEmpty(AppConfig.userId) && CommonUtils.isLoggedIn()) {
					startConnect();
				} else {
					gotoLogin();
					Login.resultCode = 1;
				}
			}
			break;
		case R.id.register_button:
			startActivity(new Intent(this, Register.class));
			break;
		case R.id.login_button:
			gotoLogin();
			Login.resultCode = 1;
			break;
		case R.id.favcinema_button:
			Intent intent2 = new Intent();
			intent2.setClass(this, MyFavCinemaList.class);
			startActivity(intent2);
			break;
		case R.id.recharge_button:
			StatHelper.logEvent(this, "LYCenterWalletRecharge");
			// isTablet is reset to false before opening recharge, as gotoLogin also does.
			CommonUtils.isTablet = false;
			Intent intent3 = new Intent();
			intent3.setClass(this, Recharge_Pay.class);
			startActivity(intent3);
			break;
		case R.id.tickecthistory_button:
			StatHelper.logEvent(this, "LYCenterOrderQuery");
			startActivity(new Intent(this, TicketsCouponHistory.class));
			break;
		case R.id.cards_button:
			Intent intent1 = new Intent();
			intent1.setClass(this, MyCardsList.class);
			startActivity(intent1);
			break;
		case R.id.coupon_button:
			if (StringUtils.isNotEmpty(AppConfig.userId) && CommonUtils.isLoggedIn()) {
				Intent couponIntent = new Intent();
				couponIntent.setClass(this, MyCouponListCenter.class);
				startActivity(couponIntent);
			} else {
				gotoLogin();
				// Result code 5 makes onActivityResult open the coupon list once the user is
				// logged in.
				Login.resultCode = 5;
			}
			break;
		case R.id.setting_button:
			StatHelper.logEvent(this, "LYCenterInstall");
			Intent intent4 = new Intent();
			intent4.setClass(this, MySettingInfoActivity.class);
			startActivity(intent4);
			break;
		case R.id.org_date:
			// Opening feedback clears feedbackReplyCount, so the "new reply" hint is gone on the next
			// resume.
			CommonUtils.feedbackReplyCount = 0;
			StatHelper.logEventWithValue(this, "LYEventTab4ToFeedBack_2.6.1",
					"LYEventTab4ToFeedBack_2.6.1");
			Intent intent5 = new Intent();
			intent5.setClass(this, SuggestionActivity.class);
			startActivity(intent5);
			break;
		case R.id.about_button:
			StatHelper.logEvent(this, "LYCenterUs");
			Intent intent6 = new Intent();
			intent6.setClass(this, About.class);
			startActivity(intent6);
			break;
		case R.id.setting:
			StatHelper.logEvent(this, "LYCenterEdition");
			StatHelper.logEventWithValue(this, "LYEventTab4ToUpdate_2.6.1",
					"LYEventTab4ToUpdate_2.6.1");
			// While updateRequest is non-null, an answer is routed to the version branch of
			// onRequestSucceeded.
			updateRequest = new VersionUpdateRequest(ApiRequest.appVersion);
			// On an answer, onRequestSucceeded reads CommonUtils.updateAvailable and forceUpdate
			// to choose between sendEmptyMessage and the up-to-date toast.
			startNetConnect(updateRequest, 331);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		handleBackPress(this);
	}

}
