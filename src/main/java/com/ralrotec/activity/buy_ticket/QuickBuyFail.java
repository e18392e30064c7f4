/*
 * Collects a phone number and password, checks them, and sends an OrderRequest for the movie
 * chosen on the seat screen through the NetworkActiviy base class. onCreate registers this
 * activity for focus changes on both fields and gives each button a listener object built from
 * this activity. A passing checkInput copies the field text into phone and password, which
 * startConnect then reads. On success the login name is saved and the user is sent to the tab
 * screen, while sendRequest instead opens Register with a QUICKBUYFAIL extra.
 */
package com.ralrotec.activity.buy_ticket;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.TabManager;
import com.ralrotec.activity.Register;
import com.ralrotec.api.request.OrderRequest;
import com.ralrotec.model.AppConfig;

/**
 * 快捷购票失败
 */
public class QuickBuyFail extends NetworkActiviy {
	private Button cancelButton;
	public String phone;
	public String password;
	private Button confirmButton;
	public EditText phoneEdit;
	public EditText passwordEdit;
	private OrderRequest orderRequest;

	final boolean checkInput() {
		// Only a length of at least 11 gets past this check; a number longer than 11 digits or not
		// starting with 1 fails the final check below and returns false without a toast.
		if (this.phoneEdit.getText() == null || this.phoneEdit.getText().length() == 0 || this.phoneEdit.getText().length() < 11) {
			showToastThrottled("请填写正确的手机号！");
			return false;
		}
		if (this.passwordEdit.getText() == null || this.passwordEdit.getText().length() == 0) {
			showToastThrottled("请填写密码");
			return false;
		}
		// Only this branch copies phone and password, so both stay unset after any false result.
		if (this.phoneEdit.getText().length() > 1 && this.phoneEdit.getText().length() == 11 && this.phoneEdit.getText().charAt(0) == '1') {
			this.phone = this.phoneEdit.getText().toString();
			this.password = this.passwordEdit.getText().toString();
			return true;
		}
		return false;
	}

	private void goToMain() {
		Intent intent = new Intent(this, TabManager.class);
		startActivity(intent);
		// finish removes this screen, so going back from the tab screen does not return here.
		finish();
	}

	public void sendRequest() {
		Intent i = new Intent();
		i.setClass(this, Register.class);
		Bundle bundle = new Bundle();
		bundle.putInt("QUICKBUYFAIL", 1);
		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Call only after checkInput returned true, otherwise phone and password are unset.
	 * The movie comes from the static SelectSeatActivity.movieId, so that screen must have set it
	 * first.
	 */
	public void startConnect() {
		this.orderRequest = new OrderRequest(SelectSeatActivity.movieId, this.phone, this.password);
		startNetConnect(this.orderRequest, 335);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_buy_fail);

		this.logTag="QuickBuyFail";
		this.phoneEdit = ((EditText) findViewById(R.id.phoneEdit));
		this.passwordEdit = ((EditText) findViewById(R.id.passwordEdit));
		this.confirmButton = ((Button) findViewById(R.id.okBtn));
		this.cancelButton = ((Button) findViewById(R.id.cancleBtn));
		this.phoneEdit.setOnFocusChangeListener(this);
		this.passwordEdit.setOnFocusChangeListener(this);
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
		this.cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestSucceeded() {
		hideLoading();
		LeyingTicketApp.getShareHelper().putString("LOGIN_USERNAME", AppConfig.username);
		showToastThrottled("登录成功,请到账户查询余额");
		goToMain();
	}
}
