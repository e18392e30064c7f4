/*
 * Backs the city list with two parallel lists: titles has one entry per group, and items holds at
 * the same index an ArrayList of that group's entries. Group rows and the pinned header both go
 * through configureHeader, so they always show the same title. Row views are inflated once and
 * reused whenever a convertView is handed back.
 */
package com.ralrotec.expandable;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralrotec.R;

import java.util.ArrayList;

/**
 * The city list: a group per title (the hot cities, then each pinyin initial) with the names of
 * its cities as children.
 */
public class GroupedCityAdapter extends BaseExpandableListAdapter {
	private final Activity activity;
	private final ArrayList titles;
	private final ArrayList items;

	public GroupedCityAdapter(Activity activity, CustomExpandableListView listView, ArrayList titles,
			ArrayList items) {
		this.activity = activity;
		this.titles = titles;
		// Both lists are kept as given, not copied. Each items entry must be an ArrayList at every
		// index of titles, or the casts below throw.
		this.items = items;
	}

	@Override
	public int getGroupCount() {
		return titles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) items.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) items.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so the list does not count on ids
		// surviving a change in the data.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.expandablelist_group_item, parent, false);
		}
		configureHeader(convertView, groupPosition);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Reuses the recycled row when one is given. The child text is String.valueOf of the
		// entry, so any object shows its toString and null shows "null".
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.expandablelist_child_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.child_tv)).setText(String.valueOf(getChild(groupPosition, childPosition)));
		return convertView;
	}

	/** Puts the group's title on a group row or on the list's pinned header. */
	void configureHeader(View header, int groupPosition) {
		((TextView) header.findViewById(R.id.group_tv)).setText(String.valueOf(titles.get(groupPosition)));
	}
}
