/*
 * Feedback screen. onCreate binds views and listeners in startConnect, then dismissLoadingView
 * asks for service info, and sendRequest shows the reply as a contact or message line. The content
 * box is capped at maxLength characters: updateCounter shows the count left and validateInput
 * guards submission. Each request is kept in its own field, and onRequestSucceeded checks those
 * fields in a fixed order to tell which call returned, clearing each field once handled. A
 * device-id reply leads to sendFeedback, and a feedback reply closes the screen.
 */
package com.ralrotec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.DeviceIdRequest;
import com.ralrotec.api.request.FeedbackRequest;
import com.ralrotec.api.request.ServiceInfoRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.DeviceInfo;
import com.ralrotec.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能反馈界面
 * 
 */
public class SuggestionActivity extends NetworkActiviy {

	private ServiceInfoRequest serviceInfoRequest;
	private FeedbackRequest feedbackRequest;
	private Button backButton;
	private EditText contactInput;
	private EditText contentInput;
	private DeviceIdRequest deviceIdRequest;
	private TextView messageLabel;
	TextView serviceLink;
	private TextView countText;
	private Button submitButton;
	/**
	 * The 255-character limit for the content box, used by both the counter and validateInput.
	 */
	private int maxLength = 255;
	/**
	 * Static text that sendRequest reads to fill the message label; this class only reads it and
	 * never writes it.
	 */
	public static String serviceContact = null;
	public static String myMessage = null;
	protected Context appContext2;

	private void sendRequest() {
		// The service contact takes priority over the user's own message; if neither is set, the
		// label says there is no message yet.
		if (StringUtils.isNotEmpty(SuggestionActivity.serviceContact)) {
			messageLabel.setText("星河票务客服: " + serviceContact);
		} else if (StringUtils.isNotEmpty(SuggestionActivity.myMessage)) {
			messageLabel.setText("我的留言: " + SuggestionActivity.myMessage);
		} else {
			messageLabel.setText("暂无留言");
		}
	}

	/**
	 * The request is kept in a field so onRequestSucceeded can tell which call has returned.
	 */
	private void dismissLoadingView() {
		serviceInfoRequest = new ServiceInfoRequest(
				AppUtil.getDeviceId(),
				getString(R.string.api_secret2));
		startNetConnect(serviceInfoRequest,
				3332);
	}

	/**
	 * The request is stored in a field; onRequestSucceeded then goes on to sendFeedback while this
	 * field is set.
	 */
	final void requestDeviceId() {
		DeviceInfo info = new DeviceInfo(this);
		deviceIdRequest = new DeviceIdRequest("" + info.getDeviceId());
		startNetConnect(deviceIdRequest,
				3336);
	}

	final void updateCounter() {
		int currentLength = contentInput.getText().toString()
				.length();
		// Shows the characters left while within the limit and the overflow otherwise: 250 typed
		// shows "5", and 260 typed shows "超出5字".
		if (currentLength <= maxLength) {
			countText.setText(""
					+ String.valueOf(maxLength - currentLength));
		} else {
			countText.setText("超出"
					+ String.valueOf(currentLength - maxLength) + "字");
		}
	}

	final boolean validateInput() {
		boolean isValid = false;

		// The do/while(false) block lets each failed check break out early with isValid still
		// false.
		do {
			if (!networkAvailable) {
				this.showNetworkUnavailable();
				isValid = false;
				break;
			}

			// Text that is not blank but becomes blank once punctuation is stripped held only
			// special characters, so the user is asked to remove them.
			if (!(StringUtils.isBlank(contentInput.getText()
					.toString()))) {
				if ((StringUtils.isBlank(isDigitsOnly(contentInput
						.getText().toString())))) {
					this.showToastThrottled("请去掉特殊字符！");
					break;
				}
			}

			if (StringUtils.isBlank(contentInput.getText()
					.toString())) {
				this.showToastThrottled("说点什么吧！");
				break;
			}

			// The length limit is checked on the raw text, not the stripped text.
			if ((contentInput.getText().toString()
					.length() > this.maxLength)) {
				this.showToastThrottled("已超出"
						+ (contentInput.getText().toString()
								.length() - this.maxLength) + "字");
				break;
			}

			isValid = true;
		} while (false);

		return isValid;
	}

	private void sendFeedback() {
		String wapContact = this.contactInput.getText().toString();
		// The content is sent with the listed punctuation removed, the ends trimmed and line
		// breaks dropped; if stripping leaves nothing, no request is sent and a toast appears.
		String content = this.isDigitsOnly(SuggestionActivity.this.contentInput
				.getText().toString());

		if (StringUtils
				.isNotEmpty(content)) {
			content = content.replace("\n", "");
			this.feedbackRequest = new FeedbackRequest(content, AppUtil.getDeviceId(),
					wapContact);
			startNetConnect(this.feedbackRequest,
					3330);
		} else {
			this.showToastThrottled("说点什么吧!");
		}
	}

	private void startConnect() {
		contactInput = ((EditText) findViewById(R.id.contactInput));
		serviceLink = (TextView) findViewById(R.id.tv1);
		messageLabel = (TextView) findViewById(R.id.messageLabel);
		submitButton = (Button) findViewById(R.id.submitButton);
		contentInput = ((EditText) findViewById(R.id.contentInput));
		countText = ((TextView) findViewById(R.id.countText));

		countText.setText("".concat(String.valueOf(this.maxLength)));
		// With no selected city, the service-contact row is hidden.
		if (StringUtils.isEmpty(CommonUtils.selectedCity)) {
			RelativeLayout localRelativeLayout = (RelativeLayout) findViewById(R.id.serviceContactLayout);
			localRelativeLayout.setVisibility(View.GONE);
		}
		this.serviceLink.setOnClickListener(new ServiceLinkClickListener(this));
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
		ContentTextWatcher watcher = new ContentTextWatcher(this);
		this.contentInput.addTextChangedListener(watcher);
		this.contentInput.setOnFocusChangeListener(this);
		this.contactInput.setOnFocusChangeListener(this);
		this.backButton = ((Button) findViewById(R.id.backButton));
		this.backButton.setOnClickListener(new BackButtonClickListener(this));
	}

	/**
	 * Removes every ASCII or full-width punctuation character in the class below and trims the
	 * result, so "hi!! " becomes "hi".
	 */
	private String isDigitsOnly(String content) {
		Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		Matcher matcher = pattern.matcher(content);
		return matcher.replaceAll("").trim();
	}

	/**
	 * The base class handles the click first; the customerService view then opens ChatActivity.
	 */
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.customerService:
			Intent serviceQQ = new Intent(this, ChatActivity.class);
			startActivity(serviceQQ);
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);

		this.appContext2 = getApplicationContext();
		startConnect();
		dismissLoadingView();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onRequestSucceeded() {
		// The fields are checked in this order and each branch clears its own field, so only the
		// first non-null request is treated as the reply that arrived.
		if (this.serviceInfoRequest != null) {
			super.onRequestSucceeded();
			sendRequest();
			this.serviceInfoRequest = null;
		} else if (this.deviceIdRequest != null) {
			sendFeedback();
			this.deviceIdRequest = null;
		} else if (this.feedbackRequest != null) {
			super.onRequestSucceeded();
			this.showToastThrottled("您的反馈发送成功,我们会尽快给您答复,谢谢!");
			this.feedbackRequest = null;
			// A successful send closes the screen after the thank-you toast.
			this.finish();
		}
	}

	/**
	 * The network error text is shown before the base class handles the error.
	 */
	protected void onServerError() {
		this.showToastThrottled(ApiRequest.networkErrorMessage);
		super.onServerError();
	}

}
