/*
 * Turns a tapped history row into the detail screen. It takes the Ticket at that position from the
 * list's TicketAdapter and passes it in the intent.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralrotec.activity.buy_ticket.OrderDetail_Success;
import com.ralrotec.adapter.TicketAdapter;

/**
 * A tap on a bought ticket opens its detail (code, QR and seats), which queries it by the
 * "TicketRecored" extra.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final History activity;

	HistoryItemClickListener(History activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is fetched from historyListView at click time, so the position indexes
		// whatever list it currently holds.
		TicketAdapter adapter = (TicketAdapter) activity.historyListView.getAdapter();
		Intent intent = new Intent(activity, OrderDetail_Success.class);
		// Keep the extra key spelled exactly "TicketRecored", since the detail screen looks it up
		// by this key.
		intent.putExtra("TicketRecored", adapter.getTicket(position));
		activity.startActivity(intent);
	}
}
