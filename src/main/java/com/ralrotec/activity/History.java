/*
 * Loads the user's ticket history with a HistoryRequest and lists it through a TicketAdapter.
 * onCreate binds the views in sendRequest and starts the request, and onLoadHook starts a fresh
 * one. On success, an expired session logs the user out and closes the screen; otherwise the list
 * gets the adapter and an item click listener.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.adapter.TicketAdapter;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.HistoryRequest;
import com.ralrotec.config.CommonUtils;

public class History extends NetworkActiviy {

	private Button backButton;

	private TicketAdapter historyAdapter;

	ListView historyListView;

	private HistoryRequest historyRequest;

	private void sendRequest() {
		this.historyListView = ((ListView) findViewById(R.id.ticket_list));
		initViews();
		this.backButton = ((Button) findViewById(R.id.orderA_pay));
		this.backButton.setOnClickListener(new HistoryBackClickListener(
				this));
	}

	/**
	 * Creates the adapter once, over the historyList of the request current at that moment, and
	 * returns the same adapter on later calls.
	 */
	private TicketAdapter dismissLoadingView() {
		if (this.historyAdapter == null) {
			this.historyAdapter = new TicketAdapter(this,
					this.historyRequest.historyList);
		}
		return this.historyAdapter;
	}

	private void startConnect() {
		this.historyRequest = new HistoryRequest();
		startNetConnect(this.historyRequest, 3321);
	}

	@Override
	protected void onLoadHook() {
		startConnect();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		sendRequest();
		startConnect();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		// The text in ApiRequest.networkErrorMessage is shown as a toast before the user is marked
		// logged out.
		if (this.historyRequest.sessionExpired) {
			showToastThrottled(ApiRequest.networkErrorMessage);
			CommonUtils.markLoggedOut();
			finish();
		} else {
			this.historyListView.setAdapter(dismissLoadingView());
			this.historyListView
					.setOnItemClickListener(new HistoryItemClickListener(
							this));
		}
	}

	@Override
	protected void onServerError() {
		super.onServerError();
	}

}
