/*
 * Supplies fixed-size grid cells, each showing one date string from the public items list.
 * Depending on displayMode, a cell shows the string as it is or reformatted with an optional
 * subtitle. Cells are inflated once, sized to itemWidth by itemHeight, and reused through
 * DateGridViewHolder.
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
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

public class DateGridAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	public static int itemSizeDp = 64;
	/**
	 * 64 * 180 / 92 is 125 in integer arithmetic. It is converted with dpToPx just like
	 * itemSizeDp, so cells are 64 dp wide and 125 dp tall.
	 */
	public static int itemSizePx = 64 * 180 / 92;
	private String[] subtitles;

	private int itemWidth;
	private int itemHeight;
	private int displayMode = 0;
	/**
	 * Public and swapped by setItems, which only replaces the reference and doesn't call
	 * notifyDataSetChanged.
	 */
	public ArrayList items;

	public DateGridAdapter(Context context, ArrayList list, ArrayList items,
			String[] subTitles, int displayMode) {
		this.context = context;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		itemWidth = CommonUtils.dpToPx(this.context, itemSizeDp);
		itemHeight = CommonUtils.dpToPx(this.context, itemSizePx);
		this.subtitles = subTitles;

		this.items = items;
		this.displayMode = displayMode;
	}
	

	private String formatDate(String date) {
		String result = date;
		// Strings shorter than ten characters are returned unchanged. Longer ones keep characters
		// 5 to 9, so a yyyy-MM-dd value becomes MM月dd日.
		if (date.length() >= 10) {
			String str = date.substring(5, 10);
			result = str.replace("-", "月") + "日";
		}
		return result;
	}

	public int getItemWidth() {
		return this.itemWidth;
	}

	public void setItems(ArrayList items2) {
		this.items = items2;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		// Always null, so callers that need a cell's date read the items list directly.
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		String date = (String) this.items.get(position);
		DateGridViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.bottom_gallery_item_grid_date, null);
			holder = new DateGridViewHolder(this);
			holder.dayView = (TextView) convertView
					.findViewById(R.id.list_item_icon_text);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.list_item_icon_subtitle);
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemHeight));
			convertView.setTag(holder);
		} else {
			holder = (DateGridViewHolder) convertView.getTag();
		}

		// An empty date gives a blank placeholder cell with the btn_release background.
		if (StringUtils.isEmpty(date)) {
			holder.dayView.setText("");
			holder.subtitleView.setText("");
			convertView.setBackgroundResource(R.drawable.btn_release);

		} else {
			// In mode 1 subtitles is indexed by the same position, so it needs at least as many
			// entries as items; a null entry leaves the subtitle blank.
			if (this.displayMode == 1) {
				holder.dayView.setText(formatDate(date));
				holder.subtitleView.setText("");
				if (subtitles[position] != null){
					holder.subtitleView.setText(subtitles[position]);
				}
			} else {
				// Any other mode shows the raw string with no subtitle.
				holder.subtitleView.setText("");
				holder.dayView.setText(date);
			}

		}
		return convertView;
	}
}
