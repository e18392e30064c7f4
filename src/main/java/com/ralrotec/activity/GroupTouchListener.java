/*
 * Lets group taps through to ExpandableListView's own toggle; the held activity is not used in the
 * click.
 */
package com.ralrotec.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tap on a group of a schedule list: not consumed, so the list opens or closes the group itself
 * (and GroupExpandListener closes the others).
 */
class GroupTouchListener implements ExpandableListView.OnGroupClickListener {
	final Activity activity;

	GroupTouchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// false means not consumed, so the list expands or collapses the group, and an expansion
		// then reaches GroupExpandListener where one is set.
		return false;
	}
}
