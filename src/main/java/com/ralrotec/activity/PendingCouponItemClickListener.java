/*
 * Opens a ticket order's detail by building a stub Ticket from the tapped OrderItem.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralrotec.activity.buy_ticket.OrderDetail_Success;
import com.ralrotec.model.OrderItem;
import com.ralrotec.model.Ticket;

/**
 * A tap on a ticket order of the verified phone opens the ticket's detail, queried by the order
 * number.
 */
class PendingCouponItemClickListener implements AdapterView.OnItemClickListener {
	final TicketsCouponHistory activity;

	PendingCouponItemClickListener(TicketsCouponHistory activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the static TicketsCouponHistory.couponList, so position must index the same list
		// the shown adapter uses.
		OrderItem order = (OrderItem) TicketsCouponHistory.couponList.get(position);
		// The stub carries only the order number as recordId and orderType 1. recordDate and
		// recordSeq are set to empty strings rather than left null.
		Ticket ticket = new Ticket();
		ticket.recordId = order.orderNo;
		ticket.orderType = 1;
		ticket.recordDate = "";
		ticket.recordSeq = "";
		Intent intent = new Intent(activity, OrderDetail_Success.class);
		// This is the same extra key HistoryItemClickListener uses, so the detail screen takes
		// either kind of entry.
		intent.putExtra("TicketRecored", ticket);
		activity.startActivity(intent);
	}
}
