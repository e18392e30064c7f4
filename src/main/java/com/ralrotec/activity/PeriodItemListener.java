/*
 * Updates the period label and reloads the schedule for the date already chosen.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A period chosen in a cinema's schedule: the label shows it and the list of the chosen date is
 * rebuilt for it (0 is every period).
 */
class PeriodItemListener implements AdapterView.OnItemClickListener {
	final SelectMovies_by_tab2 activity;

	PeriodItemListener(SelectMovies_by_tab2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.periodView.setText(activity.periodNames[position]);
		// The tapped position itself is the period passed to loadMovies, so periodNames must list
		// the periods in that order, with entry 0 for every period.
		activity.loadMovies(activity.selectedDate, position);
	}
}
