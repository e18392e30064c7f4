/*
 * Holds one ticket row's six text views, set when TicketAdapter inflates the row and read back
 * from the view's tag after that.
 */
package com.ralrotec.adapter;

import android.widget.TextView;

public class TicketViewHolder {
	final TicketAdapter adapter;
	public TextView titleText;
	public TextView dateText;
	public TextView typeText;
	public TextView codeText;
	public TextView priceText;
	public TextView infoText;

	public TicketViewHolder(TicketAdapter ticketAdapter) {
		adapter = ticketAdapter;
	}
}
