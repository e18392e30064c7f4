/*
 * Any tap on the gallery, at whatever position, finishes MovieStagePhoto and returns to the screen
 * beneath it.
 */
package com.ralrotec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the full-screen still closes the gallery.
 */
class MovieStagePhotoItemClickListener implements AdapterView.OnItemClickListener {
	final MovieStagePhoto activity;

	MovieStagePhotoItemClickListener(MovieStagePhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.finish();
	}
}
