/*
 * Routes a tap on a cinema row by the contents of its OrderInfo. A single item opens
 * SelectMovies_by_tab2 with that item. Several items go to the adapter's dialog. With no items,
 * the first payment entry is passed on to CinemaListFromHotlist.
 */
package com.ralrotec.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrotec.activity.CinemaListFromHotlist;
import com.ralrotec.activity.SelectMovies_by_tab2;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.model.NameValue;
import com.ralrotec.model.OrderInfo;

import java.io.Serializable;

class CinemaItemClickListener implements View.OnClickListener {
	final CinemaAdapter adapter;
	final OrderInfo cinema;

	CinemaItemClickListener(CinemaAdapter adapter, OrderInfo cinema) {
		this.adapter = adapter;
		this.cinema = cinema;
	}

	public void onClick(View view) {

		if (cinema.items.size() == 1) {
			Intent intent = new Intent(adapter.context,
					SelectMovies_by_tab2.class);
			Bundle bundle = new Bundle();
			// The chosen item must be Serializable, or this cast throws.
			bundle.putSerializable("CINEMA_INFO",
					(Serializable) cinema.items.get(0));
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
		} else if (cinema.items.size() > 1) {
			adapter.showActivityDialog(cinema);
		} else if (cinema.payments.size() > 0) {
			Intent intent = new Intent(adapter.context,
					CinemaListFromHotlist.class);
			// The intent carries no extras; the entry's name and value travel through static
			// fields on SelectSeatActivity. A row with no items and no payments does nothing.
			SelectSeatActivity.cinemaId = ((NameValue) cinema.payments.get(0)).name;
			SelectSeatActivity.selectedSeatNames = ((NameValue) cinema.payments.get(0)).value;
			
			adapter.context.startActivity(intent);
		}
	}
}
