/*
 * Loads this device's feedback conversation and lets the user send a new message. Sending posts a
 * FeedbackRequest with the device id. Once it is accepted, the field is cleared and the list
 * reloaded, so the sent message appears as the server returns it. listRequest and feedbackRequest
 * mark which call is pending for the shared callbacks.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.FeedbackListRequest;
import com.ralrotec.api.request.FeedbackRequest;
import com.ralrotec.util.AppUtil;

/**
 * The conversation of this device with the customer service: its messages and the service's
 * replies, and a field to send another message.
 */
public class ChatActivity extends NetworkActiviy {
	private ListView chatList;
	private EditText messageInput;
	private FeedbackListRequest listRequest;
	private FeedbackRequest feedbackRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		chatList = (ListView) findViewById(R.id.chat_list);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.chat_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		loadMessages();
	}

	/**
	 * The conversation is keyed by the device id, not by a logged-in user.
	 */
	private void loadMessages() {
		listRequest = new FeedbackListRequest(AppUtil.getDeviceId());
		startNetConnect(listRequest, 3332);
	}

	@Override
	public void onClick(View v) {
		// Only btn_send and chat_back get this listener, so any other click means back.
		if (v.getId() != R.id.btn_send) {
			onBackPressed();
		} else if (messageInput.getText().toString().trim().length() == 0) {
			showToastThrottled("说点什么吧！");
		} else {
			feedbackRequest = new FeedbackRequest(messageInput.getText().toString().trim(),
					AppUtil.getDeviceId(), "");
			startNetConnect(feedbackRequest, 3330);
		}
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		if (listRequest != null) {
			chatList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
					listRequest.messages));
			// Moves the selection to the newest message, which is last. With an empty list the
			// value passed is -1.
			chatList.setSelection(listRequest.messages.size() - 1);
			listRequest = null;
		} else if (feedbackRequest != null) {
			feedbackRequest = null;
			messageInput.setText("");
			loadMessages();
		}
	}

	@Override
	protected void onServerError() {
		super.onServerError();
		listRequest = null;
		feedbackRequest = null;
		showToastThrottled(ApiRequest.networkErrorMessage);
	}
}
