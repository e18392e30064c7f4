/*
 * Opens the stills gallery from a still in the strip and works out the starting index from the
 * tapped view's id.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.view.View;

/**
 * A still of the movie detail's strip: opens the stills gallery at that still.
 */
class MovieDetailPhotoListener implements View.OnClickListener {
	final MovieDetail activity;
	final ImageView photo;

	MovieDetailPhotoListener(MovieDetail activity, ImageView photo) {
		this.activity = activity;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MovieStagePhoto.class);
		// The index is the view id minus photoIdBase. For example, base 1000 and id 1003 open
		// index 3, so the ids must be assigned as base plus index.
		intent.putExtra("galleryImageId", photo.getId() - activity.photoIdBase);
		activity.startActivity(intent);
	}
}
