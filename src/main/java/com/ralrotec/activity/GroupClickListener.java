/*
 * Returning true tells ExpandableListView the click is handled, so its default expand and collapse
 * toggle never runs; the held activity plays no part.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes taps on a group title, so that the city groups never collapse.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SelectCity activity;

	GroupClickListener(SelectCity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
