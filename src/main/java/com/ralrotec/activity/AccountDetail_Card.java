/*
 * Fills in the hooks of Buy_and_Book_Record_List: the title, the request for a page, and turning
 * the parsed page into rows; the base list decides further paging from the value fillRows returns.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.cinemacard.Buy_and_Book_Record_List;
import com.ralrotec.cinemacard.model.CardSession;
import com.ralrotec.cinemacard.model.RechargeLogItem;
import com.ralrotec.cinemacard.request.RechargeListRequest;
import com.ralrotec.util.StringUtils;

/**
 * The card's top-ups (the card detail page's "充值记录", with the card session of that page):
 * RechargeListRequest ten a page, each top-up with its money, time and whether it was paid, and
 * the sum of those shown.
 */
public class AccountDetail_Card extends Buy_and_Book_Record_List {
	static final int PAGE_SIZE = 10;

	/**
	 * Sum over every page loaded so far, since each page's totalAmount is added once.
	 */
	private double total;

	@Override
	protected String recordTitle() {
		return "充值记录";
	}

	@Override
	protected ApiRequest pageRequest(int number) {
		// The static list is emptied before each request, so a page's rows never include the
		// previous page's.
		RechargeListRequest.rechargeLogs.clear();
		return new RechargeListRequest(CardSession.cardNumber, "" + number);
	}

	@Override
	protected boolean fillRows() {
		// Only an empty first page means no records; an empty later page just adds nothing.
		if (page == 1 && RechargeListRequest.rechargeLogs.isEmpty()) {
			ApiRequest.networkErrorMessage = "暂无充值记录";
			showErrorLayout();
			return false;
		}
		total += RechargeListRequest.totalAmount;
		for (RechargeLogItem item : RechargeListRequest.rechargeLogs) {
			rows.add(row("卡号: " + item.cardNum, item.dealTime, "¥" + StringUtils.formatPrice(item.money),
					"1".equals(item.status) ? "已到账" : "未支付"));
		}
		totalText.setVisibility(View.VISIBLE);
		totalText.setText("合计 ¥" + StringUtils.formatPrice(total));
		// A full page of ten means another may follow; e.g. 7 rows returns false.
		return RechargeListRequest.rechargeLogs.size() == PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
