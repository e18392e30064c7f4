/*
 * Polls a top-up's status. onCreate makes the first query, and each unpaid answer posts queryAgain
 * on the handler until the query count reaches AUTO_QUERIES. The first paid answer adds the top-up
 * to one balance and turns the button into a way back. Leaving removes any pending post, so no
 * query runs after the page is gone.
 */
package com.ralrotec.cinemacard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.request.RechargeStatusRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.util.StringUtils;

/**
 * The result of a top-up (of a card, or of the account when CommonUtils.isTablet is off), started
 * with the extras "orderId" and "sum" once the payment is made. It asks for the top-up's status
 * (RechargeStatusRequest) every few seconds until the top-up is paid, then adds the sum to the
 * balance the recharge page shows.
 */
public class Recharge_Result_Refresh extends NetworkActiviy {
	/** Queries at most this many times on its own; the button asks again. */
	static final int AUTO_QUERIES = 10;
	/**
	 * Milliseconds between automatic queries.
	 */
	static final long QUERY_DELAY = 3000;

	private TextView statusText;
	private Button actionButton;
	private String orderId;
	private String sum;
	private RechargeStatusRequest statusRequest;
	private boolean paid;
	/**
	 * Counts every query, button ones included. After 10, for example, the handler stops
	 * reposting, and an 11th query from the button does not restart it.
	 */
	private int queries;
	private final Handler handler = new Handler();
	private final Runnable queryAgain = new RechargeQueryRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinemacard_recharge_result);
		logTag = "Recharge_Result_Refresh";
		orderId = getIntent().getStringExtra("orderId");
		sum = getIntent().getStringExtra("sum");
		((TextView) findViewById(R.id.recharge_result_order)).setText(orderId);
		((TextView) findViewById(R.id.recharge_result_sum)).setText("¥" + StringUtils.formatPrice(sum));
		statusText = (TextView) findViewById(R.id.recharge_result_status);
		actionButton = (Button) findViewById(R.id.recharge_result_button);
		actionButton.setOnClickListener(this);
		findViewById(R.id.recharge_result_back).setOnClickListener(this);
		initViews();
		queryStatus();
	}

	/** Asks the server whether the top-up is paid. */
	void queryStatus() {
		queries++;
		statusRequest = new RechargeStatusRequest(orderId);
		addDebugRecord(statusRequest);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Removes the pending post first, so a button query and a queued automatic one never both
		// run.
		if (v.getId() == R.id.recharge_result_button && !paid) {
			handler.removeCallbacks(queryAgain);
			queryStatus();
		} else {
			// Covers the back view, and also the button once the top-up is paid.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		handler.removeCallbacks(queryAgain);
		CommonUtils.showNotice = false;
		super.onBackPressed();
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		if ("1".equals(statusRequest.status)) {
			paid = true;
			// The amount added is CardSession.rechargeSum, not the sum extra shown on screen.
			double added = StringUtils.toDouble(CardSession.rechargeSum);
			if (CommonUtils.isTablet) {
				CardSession.balance = StringUtils.formatAmount(StringUtils.toDouble(CardSession.balance) + added);
			} else {
				AppConfig.balance = StringUtils.formatAmount(StringUtils.toDouble(AppConfig.balance) + added);
			}
			statusText.setText("充值成功");
			actionButton.setText("完成");
		} else {
			statusText.setText("充值处理中，请稍候");
			actionButton.setText("查询结果");
			if (queries < AUTO_QUERIES) {
				handler.postDelayed(queryAgain, QUERY_DELAY);
			}
		}
	}

	@Override
	protected void onServerError() {
		// No repost happens here, so an error ends automatic polling; the button can still query.
		super.onServerError();
		statusText.setText("查询失败");
		actionButton.setText("查询结果");
	}
}
