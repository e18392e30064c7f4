/*
 * A password reset screen. onCreate first finds the form views in sendRequest and then binds the
 * back, send-code and submit listeners in dismissLoadingView; this order is required because the
 * second method uses the buttons found by the first. onRequestSucceeded tells the SMS-code
 * response from the reset response by which field is non-null. After a reset, the user is logged
 * out, an event is recorded and the screen closes.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.ResetResponse;
import com.ralrotec.api.request.ResetSmsResponse;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;

//重置密码页
public class ResetPassword extends NetworkActiviy {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_reset_password);
		sendRequest();
		dismissLoadingView();
	}
	public EditText phoneInput;
	public EditText confirmInput;
	EditText codeInput,newPasswordInput;
	String phone,code,newPassword;// 密码
	private Button sendCodeButton,submitButton;
	private Button backButton;
	ResetSmsResponse smsResponse;
	ResetResponse resetResponse;

	private void sendRequest() {

		backButton = (Button) findViewById(R.id.back);
		// The phone, code, new-password and confirm fields use the view IDs named after the
		// registration form.
		phoneInput = (EditText) findViewById(R.id.register_username);
		codeInput = (EditText) findViewById(R.id.register_phone);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		newPasswordInput = (EditText) findViewById(R.id.register_password);
		confirmInput = (EditText) findViewById(R.id.register_nickname);
		submitButton=(Button) findViewById(R.id.submit);
		
		phoneInput.setOnFocusChangeListener(ResetPassword.this);
		codeInput.setOnFocusChangeListener(ResetPassword.this);
		newPasswordInput.setOnFocusChangeListener(ResetPassword.this);
		confirmInput.setOnFocusChangeListener(ResetPassword.this);

	}
	private void dismissLoadingView() {

		backButton.setOnClickListener(new  ResetBackListener(this));
		sendCodeButton.setOnClickListener(new  ResetSendCodeListener(this));
		submitButton.setOnClickListener(new  ResetSubmitListener(this));
	}
	
	/**
	 * Logging out after the reset forces a fresh login with the new password; clearing
	 * resetResponse keeps a later callback from repeating this path.
	 */
	protected void startConnect() {
		CommonUtils.markLoggedOut();
		StatHelper.logEventWithValue(this, "LYEventResetPass_2.6.1", "LYEventResetPass_2.6.1");
		
		showToastThrottled("密码修改成功，请重新登录");
		resetResponse=null;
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
		// The SMS response is cleared after its toast, so the next success callback reaches the
		// reset branch.
		if (smsResponse != null) {
			Toast.makeText(this, "消息发送成功，请等待查收短信验证码",Toast.LENGTH_SHORT).show();
			smsResponse=null;
		} else if (resetResponse != null) {
			startConnect();
		} 
	}

	@Override
	protected void onServerError() {
		showToastThrottled(ApiRequest.networkErrorMessage);
		super.onServerError();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
