/*
 * Checks the old, new and confirmation passwords on the device. Only when all checks pass does it
 * send a ChangePasswordRequest with the session id. The screen closes once the server accepts the
 * change.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.ChangePasswordRequest;
import com.ralrotec.model.AppConfig;

/**
 * Changes the signed-in user's password: the old one, then the new one twice.
 */
public class ChangePassword extends NetworkActiviy {
	private EditText oldInput;
	private EditText newInput;
	private EditText confirmInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		oldInput = (EditText) findViewById(R.id.change_password_old);
		newInput = (EditText) findViewById(R.id.change_password_new);
		confirmInput = (EditText) findViewById(R.id.change_password_confirm);
		findViewById(R.id.change_password_back).setOnClickListener(this);
		findViewById(R.id.change_password_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back and submit buttons get this listener, so any view other than submit is
		// treated as back.
		if (v.getId() != R.id.change_password_submit) {
			onBackPressed();
			return;
		}
		// The new password is not trimmed, so spaces count towards its length and must match the
		// confirmation exactly.
		String password = newInput.getText().toString();
		if (oldInput.getText().length() == 0) {
			showToastThrottled("请输入原密码");
		} else if (password.length() < 6 || password.length() > 16) {
			showToastThrottled("新密码长度为6-16位");
		} else if (!password.equals(confirmInput.getText().toString())) {
			showToastThrottled("两次输入的新密码不一致");
		} else {
			startNetConnect(new ChangePasswordRequest(AppConfig.sessionId, oldInput.getText().toString(),
					password), 334);
		}
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		showToastThrottled(ApiRequest.networkErrorMessage);
		finish();
	}

	@Override
	protected void onServerError() {
		super.onServerError();
		// On error the screen stays open with the inputs as typed, so the user can try again.
		showToastThrottled(ApiRequest.networkErrorMessage);
	}
}
