/*
 * A registration screen. onCreate reads a QUICKBUYFAIL code from the intent, finds the form views
 * in dismissLoadingView, and then binds click listeners for sending the SMS code and submitting.
 * onRequestSucceeded checks which response field is set, in the order SMS, login, register, and
 * runs the matching completion. Each completion marks the user logged in, fills AppConfig, stores
 * the credentials in shared settings and closes the screen. The static registrationDone flag
 * records that registration finished.
 */
package com.ralrotec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.TabManager;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.LoginResponse;
import com.ralrotec.api.request.RegisterResponse;
import com.ralrotec.api.request.SmsResponse;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;

//注册页
public class Register extends NetworkActiviy {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_user_register);
		
		// The views must be found before listeners are bound, because bindListeners uses the
		// buttons found there. The agreement box starts checked.
		if(getIntent()!= null){
			quickBuyFailCode=getIntent().getIntExtra("QUICKBUYFAIL", 0);
			initialChecked=true;
			dismissLoadingView();
			bindListeners();
		}
	}

	public EditText usernameInput;
	public EditText nicknameInput;
	EditText phoneInput,passwordInput;
	String username,password;// 密码
	String phoneNumber;// 用户手机号
	
	SmsResponse smsResponse;
	LoginResponse loginResponse;
	RegisterResponse registerResponse;
	
	int quickBuyFailCode;
	CheckBox agreeCheckBox;
	private Button backButton;
	private Button sendCodeButton,nextButton;
	private Button loginButton;
	private boolean initialChecked;
	
	public static boolean registrationDone; 
	private void dismissLoadingView() {
		// Reset every time the form is built, so the flag becomes true only after a completion in
		// this instance.
		registrationDone = false;
		backButton = (Button) findViewById(R.id.back);
		usernameInput = (EditText) findViewById(R.id.register_username);
		phoneInput = (EditText) findViewById(R.id.register_phone);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		passwordInput = (EditText) findViewById(R.id.register_password);
		nicknameInput = (EditText) findViewById(R.id.register_nickname);
		
		usernameInput.setOnFocusChangeListener(Register.this);
		phoneInput.setOnFocusChangeListener(Register.this);
		passwordInput.setOnFocusChangeListener(Register.this);
		nicknameInput.setOnFocusChangeListener(Register.this);
		nextButton = (Button) findViewById(R.id.register_next);
		loginButton=(Button) findViewById(R.id.btnLogin);
		agreeCheckBox = (CheckBox) findViewById(R.id.licenceAgree);
		agreeCheckBox.setChecked(initialChecked);

	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new  RegisterBackListener(this));
		sendCodeButton.setOnClickListener(new  RegisterSendCodeListener(this));
		nextButton.setOnClickListener(new  RegisterSubmitListener(this));
		loginButton.setOnClickListener(new  RegisterLoginListener(this));
	}
	
	/**
	 * Completion after a login response. It sets a zero balance and "0" flags, saves the username
	 * and password currently typed in the fields, and clears loginResponse before closing.
	 */
	protected void sendRequest() {
		CommonUtils.markLoggedIn();
		AppConfig.username=username;
		AppConfig.balance="0";
		AppConfig.vipFlag="0";
		AppConfig.realNameFlag="0";
		AppConfig.nickname="";
		AppConfig.phone="";
		registrationDone = true; 
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		String password=passwordInput.getText().toString();
		LeyingTicketApp.getShareHelper().putString("LOGIN_USERNAME",usernameInput.getText().toString());
		LeyingTicketApp.getShareHelper().putString("LOGIN_PASSWORD",password);
		showToastThrottled("注册成功");
		loginResponse=null;
		finish();
	}
	
	/**
	 * Completion after a register response. It takes the balance from registerResponse, sets the
	 * flags to "1", saves the username and password fields, and opens TabManager before closing.
	 * It needs registerResponse to be non-null.
	 */
	protected void startConnect() {
		CommonUtils.markLoggedIn();
		AppConfig.username=username;
		AppConfig.balance=registerResponse.balance;
		AppConfig.vipFlag="1";
		AppConfig.realNameFlag="1";
		AppConfig.nickname="";
		AppConfig.phone="";
		registrationDone = true; 
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		LeyingTicketApp.getShareHelper().putString("LOGIN_USERNAME",username);
		LeyingTicketApp.getShareHelper().putString("LOGIN_PASSWORD",password);
		Intent intent = new Intent(Register.this,TabManager.class);
		startActivity(intent);
		showToastThrottled("注册成功,请到账户查询余额");
		registerResponse=null;
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		// Only the first non-null response is handled per callback. On debug builds, the toast
		// includes the returned SMS code.
		if (smsResponse != null) {
			if(CommonUtils.isDebugBuild){
				Toast.makeText(this, "短信验证码"+smsResponse.smsCode, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "消息发送成功，请等待查收短信验证码",Toast.LENGTH_SHORT).show();
			}
			smsResponse=null;
		} else if (loginResponse != null) {
			sendRequest();
		} else if (registerResponse != null) {
			startConnect();
		} 
	}

	@Override
	protected void onServerError() {
		// The toast is shown before the base handling runs.
		showToastThrottled(ApiRequest.networkErrorMessage);
		super.onServerError();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
