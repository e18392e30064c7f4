/*
 * Maps a tapped date position to its label and its value through two parallel arrays kept on
 * SelectMovies_by_tab2.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A date chosen in a cinema's schedule: the label shows it and the list is rebuilt for it, in the
 * period already chosen.
 */
class DateItemListener implements AdapterView.OnItemClickListener {
	final SelectMovies_by_tab2 activity;

	DateItemListener(SelectMovies_by_tab2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dateView.setText(activity.dateLabels[position]);
		// dateLabels and dateValues must stay index-aligned with the list. The period is reused
		// from selectedPeriod, so only the date changes.
		activity.loadMovies(activity.dateValues[position], activity.selectedPeriod);
	}
}
