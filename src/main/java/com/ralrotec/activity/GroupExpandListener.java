/*
 * Keeps a single group open by collapsing every other group whenever one expands. The list can be
 * passed in directly or looked up in SelectMovies_by_tab2's layout.
 */
package com.ralrotec.activity;

import android.widget.ExpandableListView;

import com.ralrotec.R;

/**
 * Keeps one group of a schedule list open: expanding a group collapses the others.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final ExpandableListView listView;

	GroupExpandListener(SelectMovies_by_tab2 activity) {
		this((ExpandableListView) activity.findViewById(R.id.show_list_select_movies));
	}

	GroupExpandListener(ExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// The group count is read from the adapter on each pass. For example, with 3 groups and
		// group 1 expanding, groups 0 and 2 are collapsed.
		for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {
			if (i != groupPosition) {
				listView.collapseGroup(i);
			}
		}
	}
}
