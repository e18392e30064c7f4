/*
 * Routes the gallery's back button through onBackPressed, matching the hardware back key.
 */
package com.ralrotec.activity;

import android.view.View;

class MovieStagePhotoBackListener implements View.OnClickListener {
	final MovieStagePhoto activity;

	MovieStagePhotoBackListener(MovieStagePhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
