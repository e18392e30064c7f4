/*
 * Lists tickets, showing for each its title, date and time, type, a code drawn in a digital-style
 * font, a count and price line, and an info line. The font is loaded from assets once per adapter
 * and applied to each bound row. Codes of exactly eight characters are cut to their first five.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.model.Ticket;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

public class TicketAdapter extends ArrayAdapter {
	private Typeface digitTypeface;
	private LayoutInflater inflater;
	public ArrayList tickets = new ArrayList();

	public TicketAdapter(Activity activity, ArrayList resources) {
		super(activity, 0, resources);
		inflater = LayoutInflater.from(activity);
		this.tickets = resources;
		// Loaded once here and shared by every row this adapter binds.
		digitTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DS-DIGII.TTF");
	}

	private String shortenCode(String original) {
		// Example: "12345678" becomes "12345"; a code of any other length comes back unchanged.
		if (StringUtils.isNotEmpty(original) && original.length() == 8) {
			return original.substring(0, 5);
		} else {
			return original;
		}
	}

	public Ticket getTicket(int position) {
		if (position >= getCount()) {
			return null;
		}
		return (Ticket) tickets.get(position);
	}

	public int getCount() {
		return tickets.size();
	}

	public Object getItem(int position) {
		return getTicket(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Ticket ticket = getTicket(position);
		TicketViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ticket_item, null);

			holder = new TicketViewHolder(this);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.codeText = (TextView) convertView.findViewById(R.id.code);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);
			holder.infoText = (TextView) convertView.findViewById(R.id.info);

			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}

		holder.titleText.setText(ticket.getTitle());
		holder.dateText.setText(ticket.getDate() + " " + ticket.getTime());
		holder.typeText.setText(ticket.type);

		holder.codeText.setTypeface(digitTypeface);

		holder.codeText.setText(shortenCode(ticket.getCode()));

		// Example: a count of 2 gives "2张 ¥" followed by formatYuan of the price and then the
		// remark, with no separator before the remark.
		holder.priceText.setText(ticket.count + "张 ¥" + StringUtils.formatYuan(ticket.getPrice()) + ticket.remark);
		// Day and info are joined by a space and followed by a trailing space.
		holder.infoText.setText(ticket.day + " " + ticket.getInfo() + " ");

		return convertView;
	}
}
