/*
 * Looks up the StagePhoto at initialIndex and shares it through shareContent, passing
 * galleryTitleCopy as both of the first two arguments, then linkUrl and photoUrl.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.model.StagePhoto;

/**
 * Shares the still shown, with the page it links to.
 */
class MovieStagePhotoShareListener implements View.OnClickListener {
	final MovieStagePhoto activity;

	MovieStagePhotoShareListener(MovieStagePhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StagePhoto photo = activity.photoAdapter.getPhoto(activity.initialIndex);
		activity.shareContent(activity.galleryTitleCopy, activity.galleryTitleCopy, photo.linkUrl, photo.photoUrl);
	}
}
