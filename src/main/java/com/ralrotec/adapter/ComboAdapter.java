/*
 * Lists combo items with add and remove buttons and keeps each quantity on the CartItem itself.
 * Adding to an item whose quantity is zero first zeroes every item, so starting a new combo clears
 * the counts of the others. Counts are capped at five, and the static CouponDialog.selectedCount
 * is updated alongside. Click listeners call back into increaseCount and decreaseCount, which
 * redraw the list when a count changes.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.CouponDialog;
import com.ralrotec.model.CartItem;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

public class ComboAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();

	public ComboAdapter(Activity activity, ArrayList resources) {
		super(activity, 0, resources);
		inflater = LayoutInflater.from(activity);
		this.items = resources;
	}

	private void resetCounts() {
		for (int i = 0; i < items.size(); i++) {
			CartItem comboItem = (CartItem) items.get(i);
			comboItem.quantity = 0;
		}
		// Called only from increaseCount, which sets selectedCount back to 1 right after.
		CouponDialog.selectedCount = 0;
	}

	void increaseCount(CartItem comboItem) {
		// Example: A is at 2 and B at 0; adding B zeroes A, then B becomes 1.
		if (comboItem.quantity <= 0) {
			resetCounts();
		}
		comboItem.quantity++;
		// Example: an item already at 5 goes to 6 here and is clamped back to 5.
		if (comboItem.quantity > 5) {
			comboItem.quantity = 5;
		}

		CouponDialog.selectedCount = 1;
		notifyDataSetChanged();
	}

	void decreaseCount(CartItem comboItem) {
		// Decrementing stops at zero and leaves selectedCount unchanged, even when the last count
		// drops to 0.
		if (comboItem.quantity > 0) {
			comboItem.quantity--;
			notifyDataSetChanged();
		}
	}

	public CartItem getComboItem(int position) {
		// Positions past the end give null; a negative position reaches ArrayList.get and throws
		// IndexOutOfBoundsException.
		if (position >= getCount()) {
			return null;
		}
		return (CartItem) items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getComboItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final CartItem comboItem = getComboItem(position);
		ComboViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coupon_item, null);

			holder = new ComboViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.couponName);
			holder.priceText = (TextView) convertView.findViewById(R.id.couponPrice);
			holder.descText = (TextView) convertView.findViewById(R.id.couponDesc);

			holder.addButton = (ImageButton) convertView.findViewById(R.id.couponAdd);
			holder.countText = (TextView) convertView.findViewById(R.id.couponCount);
			holder.removeButton = (ImageButton) convertView.findViewById(R.id.couponRemove);

			convertView.setTag(holder);
		} else {
			holder = (ComboViewHolder) convertView.getTag();
		}

		holder.nameText.setText(comboItem.getName());
		holder.priceText.setText(StringUtils.formatYuan("¥" + comboItem.getPrice()));
		holder.descText.setText(comboItem.getDesc());

		// New listeners are bound on every call, so a recycled row's buttons act on the item it
		// now shows.
		holder.addButton.setOnClickListener(new ComboIncrementListener(this, comboItem));
		holder.removeButton.setOnClickListener(new ComboDecrementListener(this, comboItem));
		holder.countText.setText(comboItem.quantity + "");

		return convertView;
	}
}
