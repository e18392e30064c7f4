/*
 * Sends one BalanceRecordRequest for the session when created and fills the screen from its
 * callbacks: success shows the balance and the record strings, while a server error shows the
 * message and, for an expired session, logs out and closes.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.BalanceRecordRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.StringUtils;

/**
 * The balance of the user's account and its records (top-ups, refunds, payments). An expired
 * session logs out and closes the screen.
 */
public class AccountDetail_Leying extends NetworkActiviy {
	/**
	 * Kept so the callbacks can read records and sessionExpired from the very request sent.
	 */
	private BalanceRecordRequest recordRequest;
	private TextView balanceText;
	private ListView recordList;
	private TextView emptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_detail);
		balanceText = (TextView) findViewById(R.id.account_detail_balance);
		recordList = (ListView) findViewById(R.id.account_detail_list);
		emptyText = (TextView) findViewById(R.id.account_detail_empty);
		findViewById(R.id.account_detail_back).setOnClickListener(this);
		recordRequest = new BalanceRecordRequest(AppConfig.sessionId);
		startNetConnect(recordRequest, 0);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view wired to this listener.
		onBackPressed();
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		balanceText.setText(StringUtils.formatPrice("¥" + StringUtils.formatAmount(AppConfig.balance)));
		// The records are shown as plain one-line strings through the platform's simple list item
		// layout.
		recordList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				recordRequest.records));
		emptyText.setVisibility(recordRequest.records.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onServerError() {
		super.onServerError();
		// The toast comes first, so it is shown even when the screen then closes.
		showToastThrottled(ApiRequest.networkErrorMessage);
		if (recordRequest.sessionExpired) {
			CommonUtils.markLoggedOut();
			finish();
		}
	}
}
