/*
 * Sends an SMS code to a typed phone number, then submits the number and code to bind them to the
 * session's account. One onClick serves the back, send and submit buttons. The request in flight
 * is kept in smsRequest or bindRequest. The success and error callbacks read and clear these
 * fields to tell which reply arrived.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.BindAccountRequest;
import com.ralrotec.api.request.SmsCodeRequest;
import com.ralrotec.model.AppConfig;

/**
 * Binds a phone to the account, proved by an SMS code sent to it.
 */
public class BindPhone extends NetworkActiviy {
	private EditText phoneInput;
	private EditText codeInput;
	private SmsCodeRequest smsRequest;
	private BindAccountRequest bindRequest;
	/**
	 * Trimmed number from the last send or submit click. It is copied into AppConfig.bindAccount
	 * once the bind succeeds.
	 */
	private String phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone);
		phoneInput = (EditText) findViewById(R.id.bind_phone_number);
		codeInput = (EditText) findViewById(R.id.bind_phone_code);
		findViewById(R.id.bind_phone_back).setOnClickListener(this);
		findViewById(R.id.bind_phone_send).setOnClickListener(this);
		findViewById(R.id.bind_phone_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_phone_back) {
			onBackPressed();
			return;
		}
		// Send and submit both need a valid number, so it is read and checked before the code
		// branches on the button.
		phone = phoneInput.getText().toString().trim();
		if (!isValidPhoneNumber(phone)) {
			showToastThrottled("请输入正确的手机号");
		} else if (v.getId() == R.id.bind_phone_send) {
			smsRequest = new SmsCodeRequest(phone);
			startNetConnect(smsRequest, 332);
		} else if (codeInput.getText().toString().trim().length() == 0) {
			showToastThrottled("请输入短信验证码");
		} else {
			bindRequest = new BindAccountRequest(AppConfig.sessionId, phone,
					codeInput.getText().toString().trim());
			startNetConnect(bindRequest, 1421);
		}
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		// smsRequest is tested first. Each branch clears its own field, so a later reply can only
		// match a request started after it.
		if (smsRequest != null) {
			showToastThrottled("消息发送成功，请等待查收短信验证码");
			smsRequest = null;
		} else if (bindRequest != null) {
			AppConfig.bindAccount = phone;
			showToastThrottled(ApiRequest.networkErrorMessage);
			bindRequest = null;
			finish();
		}
	}

	@Override
	protected void onServerError() {
		super.onServerError();
		// Clearing both fields means the next success is matched only to a request started after
		// this failure.
		smsRequest = null;
		bindRequest = null;
		showToastThrottled(ApiRequest.networkErrorMessage);
	}
}
