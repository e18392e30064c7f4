/*
 * Supplies fixed-size date cells for a schedule, one per SessionGroup in items. A cell shows the
 * group's label, or the weekday from CommonUtils.getWeekDay when the label is empty, together with
 * the date reformatted to month and day. An empty date gives a blank placeholder cell. Views are
 * reused through ScheduleDateViewHolder.
 */
package com.ralrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.SessionGroup;

import java.util.ArrayList;

public class ScheduleDateAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	public static int itemSizeDp = 64;
	/**
	 * Evaluates to 125 and, like itemSizeDp, is converted from dp in the constructor.
	 */
	public static int itemSizePx = 64 * 180 / 92;

	private int itemWidth;
	private int itemHeight;
	private ArrayList items;
	private HallInfo card;

	public ScheduleDateAdapter(Context context, ArrayList items, HallInfo card) {
		this.context = context;
		this.items = items;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.itemWidth = CommonUtils.dpToPx(this.context, itemSizeDp);
		this.itemHeight = CommonUtils.dpToPx(this.context, itemSizePx);
		this.card = card;
	}

	/**
	 * There is no length check, so date must be at least ten characters or substring throws. A
	 * yyyy-MM-dd value becomes MM月dd日.
	 */
	private String formatDate(String date) {
		String result = null;
		String str = date.substring(5, 10);
		result = str.replace("-", "月") + "日";
		return result;
	}

	public int getItemWidth() {
		return this.itemWidth;
	}

	/**
	 * Only swaps the reference; it doesn't call notifyDataSetChanged.
	 */
	public void setItems(ArrayList items2) {
		this.items = items2;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		SessionGroup sessionGroup = (SessionGroup) this.items.get(position);
		ScheduleDateViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.bottom_gallery_item_grid_date, null);
			holder = new ScheduleDateViewHolder(this);
			// titleView takes the layout's subtitle view and dateView its main text view, the same
			// layout DateGridAdapter fills.
			holder.titleView = (TextView) convertView
					.findViewById(R.id.list_item_icon_subtitle);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.list_item_icon_text);
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemHeight));
			convertView.setTag(holder);
		} else {
			holder = (ScheduleDateViewHolder) convertView.getTag();
		}

		// date and label must be non-null, since equals is called on each.
		if (sessionGroup.date.equals("")) {
			holder.titleView.setText("");
			holder.dateView.setText("");
			convertView.setBackgroundResource(R.drawable.btn_release);

		} else {
			if (sessionGroup.label.equals("")) {
				holder.titleView.setText(CommonUtils.getWeekDay(sessionGroup.date));
			} else {
				holder.titleView.setText(sessionGroup.label);
			}

			holder.dateView.setText(formatDate(sessionGroup.date));
		}

		return convertView;
	}
}
