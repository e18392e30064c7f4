/*
 * Coupon history screen with two tabs, tabIndex 1 and 2. A logged-in user gets available coupons
 * on tab 1 and used coupons on tab 2. A user who is not logged in but has a phone in
 * BindPhoneRequest.boundPhone gets pending and expired coupons for that phone, and anyone else
 * sees the login and bind prompt. Each request is held in its own field and passed to
 * addDebugRecord; onRequestSucceeded checks those fields to tell which reply came back, points the
 * list at the shared couponList through a single adapter and sets the matching item listener.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.adapter.OrderListAdapter;
import com.ralrotec.api.request.AvailableCouponRequest;
import com.ralrotec.api.request.BindPhoneRequest;
import com.ralrotec.api.request.ExpiredCouponRequest;
import com.ralrotec.api.request.PendingCouponRequest;
import com.ralrotec.api.request.SmsCodeRequest;
import com.ralrotec.api.request.UsedCouponRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

/**
 * 查询充值码
 * 
 */
public class TicketsCouponHistory extends NetworkActiviy {

	private RelativeLayout loginPrompt;
	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private Button bindButton;
	private Button loginButton;
	private AvailableCouponRequest availableCouponRequest;
	private PendingCouponRequest pendingCouponRequest;
	private UsedCouponRequest usedCouponRequest;
	private ExpiredCouponRequest expiredCouponRequest;
	private LinearLayout tabLayout;
	private Button backButton;
	private TextView usedTab;
	private TextView availableTab;
	private int tabIndex;
	private BindPhoneRequest bindPhoneRequest;
	private SmsCodeRequest smsCodeRequest;
	private ListView couponListView;
	/**
	 * This static list is handed to the adapter and emptied in onDestroy.
	 */
	public static ArrayList couponList = new ArrayList();
	OrderListAdapter couponAdapter;

	/**
	 * Always starts on tab 1. A logged-in user gets the available-coupon request at once; anyone
	 * else sees the prompt, even if a phone is bound.
	 */
	private void sendRequest() {
		tabIndex = 1;
		LogUtil.debug(logTag, "ConstMethod.getIsLogin():"
				+ CommonUtils.isLoggedIn());
		if (CommonUtils.isLoggedIn()) {
			loginPrompt.setVisibility(View.GONE);
			dismissLoadingView();
		} else {
			loginPrompt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates the available-coupon request and keeps it in a field so onRequestSucceeded can
	 * recognise its reply.
	 */
	private void dismissLoadingView() {
		availableCouponRequest = new AvailableCouponRequest();
		addDebugRecord(availableCouponRequest);
	}

	/**
	 * Pending coupons are requested for the phone stored in BindPhoneRequest.boundPhone.
	 */
	private void loadPendingCoupons() {
		pendingCouponRequest = new PendingCouponRequest(BindPhoneRequest.boundPhone);
		addDebugRecord(pendingCouponRequest);
	}

	private void loadUsedCoupons() {
		usedCouponRequest = new UsedCouponRequest();
		addDebugRecord(usedCouponRequest);
	}

	private void loadExpiredCoupons() {
		expiredCouponRequest = new ExpiredCouponRequest(BindPhoneRequest.boundPhone);
		addDebugRecord(expiredCouponRequest);
	}

	/**
	 * Login decides between the account lists (available or used) and the phone lists (pending or
	 * expired); with no login and no bound phone, only the prompt shows and no request is made.
	 */
	private void loadCurrentTab() {
		if (tabIndex == 1) {
			if (CommonUtils.isLoggedIn()) {
				loginPrompt.setVisibility(View.GONE);
				this.dismissLoadingView();
			} else {
				if (StringUtils
						.isEmpty(BindPhoneRequest.boundPhone)) {
					loginPrompt.setVisibility(View.VISIBLE);
				} else {
					loginPrompt.setVisibility(View.GONE);
					this.loadPendingCoupons();
				}
			}
		} else {
			if (CommonUtils.isLoggedIn()) {
				loginPrompt.setVisibility(View.GONE);
				this.loadUsedCoupons();
			} else {
				if (StringUtils
						.isEmpty(BindPhoneRequest.boundPhone)) {
					loginPrompt.setVisibility(View.VISIBLE);
				} else {
					loginPrompt.setVisibility(View.GONE);
					this.loadExpiredCoupons();
				}
			}
		}
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(new CouponBackClickListener(this));
	}

	/**
	 * The adapter over couponList is created once and reused, and notifyDataSetChanged makes it
	 * redraw whatever the list holds now.
	 */
	private OrderListAdapter getCouponAdapter() {
		if (couponAdapter == null) {
				couponAdapter = new OrderListAdapter(this, couponList);
		}

		couponAdapter.notifyDataSetChanged();
		return couponAdapter;
	}

	private void startConnect() {
		loginPrompt = (RelativeLayout) findViewById(R.id.loginPrompt);
		phoneInput = (EditText) this.findViewById(R.id.phoneInput);
		codeInput = (EditText) this.findViewById(R.id.codeInput);
		sendCodeButton = (Button) this.findViewById(R.id.sendCodeButton);
		bindButton = (Button) this.findViewById(R.id.bindButton);
		loginButton = (Button) this.findViewById(R.id.loginButton);
		
		loginPrompt = (RelativeLayout) findViewById(R.id.loginPrompt);
		tabLayout = (LinearLayout) this.findViewById(R.id.tabLayout);
		this.availableTab = (TextView) this.findViewById(R.id.availableTab);
		this.usedTab = (TextView) this.findViewById(R.id.usedTab);
		couponListView = (ListView) findViewById(R.id.listView);
		// The list stays hidden until onRequestSucceeded shows it after a response.
		couponListView.setVisibility(View.GONE);

		this.backButton = (Button) this.findViewById(R.id.backButton);

		bindButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		phoneInput.setOnFocusChangeListener(this);
		codeInput.setOnFocusChangeListener(this);
	}

	/**
	 * Hides the list, records the tab, restyles the bar (1 highlights available, 2 highlights
	 * used) and loads the tab. Any other value only hides the list, and loadCurrentTab then treats
	 * it like tab 2.
	 */
	private void setLoadingMessage(int type_new) {
		this.couponListView.setVisibility(View.GONE);
		this.tabIndex = type_new;
		if (type_new == 1) {
			tabLayout.setBackgroundResource(R.drawable.tab_untouched);
			this.availableTab.setTextColor(getResources().getColor(
					R.color.tabbar_text_selected));
			this.usedTab.setTextColor(getResources().getColor(
					R.color.tabbar_text_untouched));
		} else if (type_new == 2) {
			tabLayout.setBackgroundResource(R.drawable.tab_touched);
			this.availableTab.setTextColor(getResources().getColor(
					R.color.tabbar_text_untouched));
			this.usedTab.setTextColor(getResources().getColor(
					R.color.tabbar_text_selected));
		}
		loadCurrentTab();
	}

	/**
	 * This base-class hook reloads whichever tab is current.
	 */
	@Override
	protected void onLoadHook() {
		this.loadCurrentTab();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 7 matches the value set in Login.resultCode before Login is started; the tab reloads
		// only when a session id exists and the user is logged in.
		if (7 == resultCode && StringUtils.isNotEmpty(AppConfig.sessionId)
				&& CommonUtils.isLoggedIn()) {
			loginPrompt.setVisibility(View.GONE);
			loadCurrentTab();
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The request is kept in bindPhoneRequest so onRequestSucceeded handles its reply before any
	 * list reply.
	 */
	private void bindPhone(String phoneNum, String smsCode) {
		bindPhoneRequest = new BindPhoneRequest(phoneNum, smsCode);
		startNetConnect(bindPhoneRequest, 142203);
	}

	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.loginButton:
			Intent intent;
			intent = new Intent();
			intent.setClass(this, Login.class);
			Bundle b = new Bundle();
			// Login.resultCode is set to 7 and also used as the request code; onActivityResult
			// then checks for a result code of 7.
			Login.resultCode = 7;
			intent.putExtras(b);
			startActivityForResult(intent, Login.resultCode);
			break;
		case R.id.bindButton:
			// Binding needs a valid phone number and a non-empty code; each failed check shows its
			// own toast and sends nothing.
			if (isValidPhoneNumber(phoneInput.getText().toString())) {
				if (codeInput.getText().toString().length() == 0) {
					this.showToastThrottled("请输入验证码");
				} else {
					bindPhone(phoneInput.getText().toString(), codeInput
							.getText().toString());
				}
			} else {
				this.showToastThrottled("输入正确的手机号码");
			}
			break;
		case R.id.sendCodeButton:
			if (isValidPhoneNumber(phoneInput.getText().toString())) {
				smsCodeRequest = new SmsCodeRequest(phoneInput.getText().toString());
				startNetConnect(smsCodeRequest, 332);
			} else {
				this.showToastThrottled("输入正确的手机号码");
			}

			break;
		case R.id.tabLayout:
			// Tab switches are ignored while a request is running, so the tab cannot change under
			// an outstanding request.
			if (!isRequesting()) {
				// Toggles between the tabs: 1 becomes 2, and anything else becomes 1.
				tabIndex = tabIndex == 1 ? 2 : 1;
				setLoadingMessage(tabIndex);
			}
			break;

		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderhistory);

		// Views must be found first, because initViews, the listeners and the first load all use
		// them.
		startConnect();
		initViews();
		this.bindListeners();
		sendRequest();
	}

	public void onDestroy() {
		// Clearing the bound phone and the static list means the next visit starts unbound and
		// empty.
		if (BindPhoneRequest.boundPhone != null) {
			BindPhoneRequest.boundPhone = null;
		}

		if (couponList != null) {
			couponList.clear();
		}
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onRequestSucceeded() {
		// A bind response reloads the current tab, which now can use the bound phone; that list's
		// own response then fills the list.
		if (bindPhoneRequest != null) {
			loadCurrentTab();
			bindPhoneRequest = null;
			return;
		} else {
			super.onRequestSucceeded();
		}

		// The list is shown for every other response, including the SMS one.
		couponListView.setVisibility(View.VISIBLE);

		// Every list branch reuses one adapter over couponList and differs only in its item
		// listener; each branch clears its field, so the next reply is matched to the next
		// outstanding request.
		if (availableCouponRequest != null) {

			couponListView.setAdapter(getCouponAdapter());
			couponListView
					.setOnItemClickListener(new AvailableCouponItemClickListener(
							this));
			availableCouponRequest = null;
		} else if (pendingCouponRequest != null) {
			couponListView.setAdapter(getCouponAdapter());
			couponListView
					.setOnItemClickListener(new PendingCouponItemClickListener(
							this));
			pendingCouponRequest = null;
		} else if (usedCouponRequest != null) {
			couponListView.setAdapter(getCouponAdapter());
			couponListView
					.setOnItemClickListener(new UsedCouponItemClickListener(
							this));
			usedCouponRequest = null;
		} else if (expiredCouponRequest != null) {
			couponListView.setAdapter(getCouponAdapter());
			couponListView
					.setOnItemClickListener(new ExpiredCouponItemClickListener(
							this));
			expiredCouponRequest = null;
		} else if (smsCodeRequest != null) {
			// A debug build shows the SMS code from the reply, while other builds only confirm
			// that the message was sent.
			if (CommonUtils.isDebugBuild) {
				Toast.makeText(this, "短信验证码" + smsCodeRequest.smsCode, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "消息发送成功，请等待查收短信验证码", Toast.LENGTH_SHORT).show();
			}
			smsCodeRequest = null;
		} else if (expiredCouponRequest != null) {
			couponListView.setAdapter(getCouponAdapter());
			couponListView
					.setOnItemClickListener(new ExpiredCouponListClickListener(
							this));
			expiredCouponRequest = null;
		}
	}

	protected void onServerError() {
		super.onServerError();
	}

}
