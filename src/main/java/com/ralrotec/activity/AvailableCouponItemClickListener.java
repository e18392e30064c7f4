/*
 * Item click handler for TicketsCouponHistory's order list. Every row starts History from that
 * activity.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on one of the logged-in user's ticket orders opens the user's bought tickets with their
 * pickup codes (History).
 */
class AvailableCouponItemClickListener implements AdapterView.OnItemClickListener {
	final TicketsCouponHistory activity;

	AvailableCouponItemClickListener(TicketsCouponHistory activity) {
		this.activity = activity;
	}

	/**
	 * Position and id are ignored, and the Intent carries no extras, so every row opens the same
	 * screen.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, History.class));
	}
}
