/*
 * Receives download progress for stage photos and ignores every update; it only fills the loader's
 * progress callback slot.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class StagePhotoProgressListener implements ImageLoadingProgressListener {
    final StagePhotoAdapter adapter;

    StagePhotoProgressListener(StagePhotoAdapter adapter){
	this.adapter = adapter;
    }

    public void onProgressUpdate(String arg0, View arg1, int p0, int p1) {
    }
}
