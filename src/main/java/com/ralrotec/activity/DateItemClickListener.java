/*
 * Stores the tapped grid position as the activity's selectedRange, then passes the activity to
 * SearchRangeHandler.highlight so the highlight is redrawn from it.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a range in the search range grid selects it.
 */
class DateItemClickListener implements AdapterView.OnItemClickListener {
	final SetSearchRange activity;

	DateItemClickListener(SetSearchRange activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedRange = position;
		SearchRangeHandler.highlight(activity);
	}
}
