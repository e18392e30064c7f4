/*
 * Keeps the gallery's state in step with its selection. initialIndex is the value the save and
 * share listeners read to find the still shown.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the stills gallery's index label (1-based) and initialIndex at the still shown.
 */
class MovieStagePhotoItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MovieStagePhoto activity;

	MovieStagePhotoItemSelectedListener(MovieStagePhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.initialIndex = position;
		// position is 0-based, so position 0 is shown as 1 and position 4 as 5.
		activity.indexText.setText((position + 1) + "");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
