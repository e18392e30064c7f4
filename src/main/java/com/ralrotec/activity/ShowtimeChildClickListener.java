/*
 * Stores the tapped show on the activity before acting, so the seat step, or the steps after the
 * linked show loads, can read selectedShow.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralrotec.cinemacard.model.HallInfo;

/**
 * A tap on a show of the cinemas showing a movie. A consecutive show first fetches its linked
 * show's details (the dialog then leads on); any other opens the seat map.
 */
class ShowtimeChildClickListener implements ExpandableListView.OnChildClickListener {
	final CinemaListFromHotlist activity;

	ShowtimeChildClickListener(CinemaListFromHotlist activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The adapter's child is cast to HallInfo, so every child row must hold one or a
		// ClassCastException follows.
		activity.selectedShow = (HallInfo) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (activity.selectedShow.consecutive) {
			activity.loadOrder(activity.selectedShow.getLinkedSessionId());
		} else {
			activity.gotoSelectSeats(activity.selectedShow);
		}
		// Returning true marks the click as handled.
		return true;
	}
}
