/*
 * Lists one card's records page by page. onCreate picks the kind from the intent, loadPage asks
 * for a page, and onRequestSucceeded rebuilds every row from CardSession.orders. That list keeps
 * growing across pages until page 1 clears it. detailRequest tells the two kinds of answer apart:
 * while it is set the answer belongs to a tapped record, otherwise to a page. Subclasses can swap
 * the title, the request and the row building through the protected hooks.
 */
package com.ralrotec.cinemacard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.OrderDetail_Success;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.model.CardOrderItem;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.request.CardOrderDetailRequest;
import com.ralrotec.cinemacard.request.CardOrderListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card's records of the last year (the card session of its detail page): its bookings with
 * the extra "type" = "book", else its purchases ("sell"), ten a page (CardOrderListRequest into
 * CardSession.orders) with a button for the next page. A tap on a record loads it
 * (CardOrderDetailRequest) and shows it on the order page as "bookOrderDetail".
 */
public class Buy_and_Book_Record_List extends NetworkActiviy {
	private Button moreButton;
	protected TextView totalText;
	private String type;
	protected int page;
	private CardOrderDetailRequest detailRequest;
	protected final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinemacard_record_list);
		logTag = "Buy_and_Book_Record_List";
		// Any extra other than "book", including none, gives "sell".
		type = "book".equals(getIntent().getStringExtra("type")) ? "book" : "sell";
		((TextView) findViewById(R.id.record_title)).setText(recordTitle());
		findViewById(R.id.record_back).setOnClickListener(this);
		totalText = (TextView) findViewById(R.id.record_total);
		moreButton = (Button) findViewById(R.id.record_more);
		moreButton.setOnClickListener(this);
		adapter = new SimpleAdapter(this, rows, R.layout.cinemacard_record_item,
				new String[] { "title", "time", "money", "status" },
				new int[] { R.id.record_item_title, R.id.record_item_time, R.id.record_item_money, R.id.record_item_status });
		ListView recordListView = (ListView) findViewById(R.id.record_list);
		recordListView.setAdapter(adapter);
		recordListView.setOnItemClickListener(this);
		initViews();
		loadPage(1);
	}

	protected String recordTitle() {
		return type.equals("book") ? "预订记录" : "购票记录";
	}

	/** The request for one page of records. */
	protected ApiRequest pageRequest(int number) {
		if (number == 1) {
			CardSession.orders.clear();
		}
		// Only page 1 clears the shared orders, so page 2's records are appended after page 1's
		// and the list shows both.
		return new CardOrderListRequest("365", "" + number, type);
	}

	/** Turns the records loaded into rows; true when a next page is there. */
	protected boolean fillRows() {
		rows.clear();
		for (Object order : CardSession.orders) {
			CardOrderItem item = (CardOrderItem) order;
			rows.add(row("订单号: " + item.orderNumber, item.dateTime, "¥" + item.money, item.status));
		}
		// True while pages remain; with totalPage 3, for example, the button shows after pages 1
		// and 2 and hides after page 3.
		return page < CardSession.totalPage;
	}

	protected static Map<String, String> row(String title, String time, String money, String status) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("title", title);
		row.put("time", time);
		row.put("money", money);
		row.put("status", status);
		return row;
	}

	private void loadPage(int number) {
		page = number;
		// Cleared so that a page's answer is never taken for a record's.
		detailRequest = null;
		if (number == 1) {
			addDebugRecord(pageRequest(number));
		} else {
			startNetConnect(pageRequest(number), 0);
		}
	}

	@Override
	protected void onLoadHook() {
		// Asks again for the page now held in page.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes CardSession.orders directly, which works because fillRows builds the
		// rows in the same order.
		CardOrderItem item = (CardOrderItem) CardSession.orders.get(position);
		detailRequest = new CardOrderDetailRequest(item.orderNumber, type);
		startNetConnect(detailRequest, 0);
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		if (detailRequest != null) {
			// A record that parsed to null opens nothing; detailRequest is cleared either way, so
			// the next answer counts as a page.
			if (detailRequest.record != null) {
				startActivity(new Intent(this, OrderDetail_Success.class).putExtra("bookOrderDetail", detailRequest.record));
			}
			detailRequest = null;
			return;
		}
		moreButton.setVisibility(fillRows() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onServerError() {
		if (detailRequest != null || page > 1) {
			// A record or a later page that fails leaves the records already shown.
			if (detailRequest == null) {
				// Steps back so that the next tap on the more button asks again for the page that
				// failed; if page 2 fails, page returns to 1 and the tap loads 2.
				page--;
			}
			detailRequest = null;
			hideLoading();
			showToastThrottled(ApiRequest.networkErrorMessage);
			return;
		}
		super.onServerError();
	}
}
