/*
 * Saves the still shown, using the adapter's cached bitmap at initialIndex.
 */
package com.ralrotec.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Saves the still shown as a picture on the phone, once it has loaded.
 */
class MovieStagePhotoSaveListener implements View.OnClickListener {
	final MovieStagePhoto activity;

	MovieStagePhotoSaveListener(MovieStagePhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bitmap bitmap = activity.photoAdapter.bitmaps[activity.initialIndex];
		// A null slot means the still has not loaded yet, so a throttled toast appears in place of
		// saving.
		if (bitmap == null) {
			activity.showToastThrottled("图片加载中，请稍后");
		} else {
			// The current time in the name keeps repeated saves from sharing one file name, giving
			// still_ followed by the milliseconds and .png.
			activity.saveBitmapToFile("still_" + System.currentTimeMillis() + ".png", bitmap);
		}
	}
}
