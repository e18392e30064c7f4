/*
 * Passes CinemaListFromHotlist's night_cinema_list view to GroupExpandListener. That view must
 * exist, after setContentView, before this listener is built.
 */
package com.ralrotec.activity;

import android.widget.ExpandableListView;

import com.ralrotec.R;

/**
 * The one-open-group rule of GroupExpandListener for the cinemas showing a movie.
 */
class CinemaGroupExpandListener extends GroupExpandListener {

	CinemaGroupExpandListener(CinemaListFromHotlist activity) {
		super((ExpandableListView) activity.findViewById(R.id.night_cinema_list));
	}
}
