/*
 * Child click handler for SelectMovies_by_tab2's schedule. It stores the tapped HallInfo and its
 * child position on the activity before branching. ConfirmSeatListener later reads tabIndex from
 * there.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralrotec.cinemacard.model.HallInfo;

/**
 * A tap on a show of a cinema's schedule. A consecutive show first fetches its linked show's
 * details (the dialog then leads on); any other opens the seat map.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final SelectMovies_by_tab2 activity;

	ChildClickListener(SelectMovies_by_tab2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		activity.selectedHall = (HallInfo) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		activity.tabIndex = childPosition;
		if (activity.selectedHall.consecutive) {
			activity.loadOrder(activity.selectedHall.getLinkedSessionId());
		} else {
			activity.gotoSelectSeats(activity.selectedHall, childPosition);
		}
		// Returning true marks the click as handled.
		return true;
	}
}
