package com.ralrotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.model.RechargeLogItem;
import com.ralrotec.cinemacard.request.RechargeListRequest;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card's top-ups (the card detail page's "充值记录", with the card session of that page):
 * RechargeListRequest ten a page, each top-up with its money, time, channel and whether it was
 * paid, and the sum of those shown.
 */
public class AccountDetail_Card extends NetworkActiviy {
	static final int PAGE_SIZE = 10;

	private Button moreButton;
	private TextView totalText;
	private int page;
	private double total;
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinemacard_record_list);
		logTag = "AccountDetail_Card";
		((TextView) findViewById(R.id.record_title)).setText("充值记录");
		findViewById(R.id.record_back).setOnClickListener(this);
		totalText = (TextView) findViewById(R.id.record_total);
		moreButton = (Button) findViewById(R.id.record_more);
		moreButton.setOnClickListener(this);
		adapter = new SimpleAdapter(this, rows, R.layout.cinemacard_record_item,
				new String[] { "title", "time", "money", "status" },
				new int[] { R.id.record_item_title, R.id.record_item_time, R.id.record_item_money, R.id.record_item_status });
		((ListView) findViewById(R.id.record_list)).setAdapter(adapter);
		initViews();
		loadPage(1);
	}

	private void loadPage(int number) {
		page = number;
		RechargeListRequest.rechargeLogs.clear();
		RechargeListRequest request = new RechargeListRequest(CardSession.cardNumber, "" + number);
		if (number == 1) {
			addDebugRecord(request);
		} else {
			startNetConnect(request, 0);
		}
	}

	@Override
	protected void onLoadHook() {
		loadPage(page);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.record_more) {
			loadPage(page + 1);
		} else if (v.getId() == R.id.record_back) {
			onBackPressed();
		}
	}

	@Override
	protected void onRequestFailed() {
		super.onRequestFailed();
		if (page == 1 && RechargeListRequest.rechargeLogs.isEmpty()) {
			ApiRequest.networkErrorMessage = "暂无充值记录";
			super.onServerError();
			return;
		}
		total += RechargeListRequest.totalAmount;
		for (RechargeLogItem item : RechargeListRequest.rechargeLogs) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", "卡号: " + item.cardNum);
			row.put("time", item.dealTime);
			row.put("money", "¥" + StringUtils.formatPrice(item.money));
			row.put("status", "1".equals(item.status) ? "已到账" : "未支付");
			rows.add(row);
		}
		adapter.notifyDataSetChanged();
		totalText.setVisibility(View.VISIBLE);
		totalText.setText("合计 ¥" + StringUtils.formatPrice(total));
		moreButton.setVisibility(RechargeListRequest.rechargeLogs.size() == PAGE_SIZE ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onServerError() {
		if (page > 1) {
			page--;
			hideLoading();
			showToastThrottled(ApiRequest.networkErrorMessage);
			return;
		}
		super.onServerError();
	}
}
