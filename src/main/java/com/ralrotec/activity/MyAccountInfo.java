/*
 * Shows the signed-in account's display name and bound account, and asks for confirmation before
 * logging out. onCreate wires the views, and onResume refreshes the text from AppConfig each time
 * the screen returns. The logout button opens a confirm dialog whose listeners are separate
 * classes. Network results arrive through the NetworkActiviy callbacks: a success with a pending
 * logout request clears the stored auto-login flag and session and closes the screen, while a
 * server error always closes it.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.LogoutRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

public class MyAccountInfo extends NetworkActiviy{
	
	private TextView usernameText;
	private TextView bindAccountText;
	private Button logoutButton;
	private Button backButton;
	
	/**
	 * Set only while a logout is pending; both network callbacks check it to tell a logout result
	 * from other traffic.
	 */
	LogoutRequest logoutRequest;
	
	/**
	 * Picks the display name by priority: nickname, then bound account, then the stored
	 * LOGIN_USERNAME preference. For example, an empty nickname with bindAccount "abc" shows
	 * "abc".
	 */
	private void sendRequest() {
		if (StringUtils.isNotEmpty(AppConfig.nickname)) {
			usernameText.setText(AppConfig.nickname);
		}else{
			if (StringUtils.isNotEmpty(AppConfig.bindAccount)) {
				usernameText.setText(AppConfig.bindAccount);
			}else{
				usernameText.setText(LeyingTicketApp.getShareHelper().get("LOGIN_USERNAME"));
			}
		}
	}
	
	/**
	 * Despite its name, this builds and shows the logout confirmation dialog. The confirm and
	 * cancel listeners get the dialog so they can close it.
	 */
	private void dismissLoadingView() {
		MessageDialog md = new MessageDialog(this, R.style.full_transparent_dialog, 0);
		md.setMessage("确认退出登录吗?");
		md.setPositiveButton("确定", new LogoutConfirmListener(this, md));
		md.setNegativeButton("取消", new LogoutCancelListener(this, md));
		md.show();
	}
	
	/**
	 * Must run after setContentView, because every lookup here depends on the account_info layout;
	 * the logout button is routed through this activity's onClick.
	 */
	private void startConnect() {
		usernameText = (TextView) findViewById(R.id.account_info_username);
		bindAccountText = (TextView) findViewById(R.id.account_info_binding_account_text);
		logoutButton = (Button) findViewById(R.id.account_info_account_logout);
		logoutButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.common_title_back_button);
		backButton.setOnClickListener(new AccountInfoBackListener(this));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.account_info_modify_password_button:
			Intent intent = new Intent(this, ChangePassword.class);
			startActivity(intent);
			break;
			
		case R.id.account_info_binding_account_rl:
			Intent intent2 = new Intent(this, BindPhone.class);
			startActivity(intent2);
			break;
			
		case R.id.account_info_account_balance:
			StatHelper.logEvent(this, "LYAccountDetail");
			Intent accountBalance = new Intent(this, AccountDetail_Leying.class);
			startActivity(accountBalance);
			break;
			
		case R.id.account_info_account_logout:
			dismissLoadingView();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		startConnect();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		// Runs on every resume, so a nickname or binding changed on another screen shows when the
		// user comes back.
		sendRequest();
		// 更新绑定手机状态
		if (StringUtils.isEmpty(AppConfig.bindAccount)) {
			bindAccountText.setText("您尚未绑定账号");
		}else{
			bindAccountText.setText(AppConfig.bindAccount);
		}
		super.onResume();
	}
	
	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		
		// Only a pending logout is handled here. Clearing active and nulling the field afterwards
		// keeps a later success from repeating the logout steps.
		if(logoutRequest != null){	
			CommonUtils.markLoggedOut();
			showToastThrottled(ApiRequest.networkErrorMessage);
			LeyingTicketApp.getShareHelper().put("LOGIN_AUTO", Boolean.valueOf(false));
			LeyingTicketApp.getShareHelper().put("SESSION_ID", "");
			logoutRequest.active=false;
			logoutRequest = null;
			finish();
		}
		
	}
	
	@Override
	protected void onServerError() {
		super.onServerError();
		// The failure toast appears only for a logout, but the screen closes on any server error.
		if (logoutRequest != null) {
			showToastThrottled("注销失败");
		}
		finish();
		
	}
	
}
