/*
 * Reacts to one stage-photo load started by StagePhotoAdapter.getView. It shows the cell's
 * progress bar when loading starts and hides it when the load completes or fails. On success it
 * also stores the bitmap in the adapter's bitmaps array at the position it was built for.
 */
package com.ralrotec.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class StagePhotoLoadListener implements ImageLoadingListener {
    final StagePhotoAdapter adapter;
    final StagePhotoViewHolder holder;
    final int position;

    StagePhotoLoadListener(StagePhotoAdapter adapter, StagePhotoViewHolder holder, int position){
	this.adapter = adapter;
	this.holder = holder;
	this.position = position;
    }

    public void onLoadingStarted(String arg0, View arg1) {
	// 0 is View.VISIBLE; 8, used below, is View.GONE.
	this.holder.progressBar.setVisibility(0);
    }



    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
	this.holder.progressBar.setVisibility(8);
	// The position must be below the array length, which was fixed when the adapter was built.
	this.adapter.bitmaps[this.position] = arg2;
    }



    /**
     * A failed load hides the progress bar. A cancelled one leaves it as it is.
     */
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	this.holder.progressBar.setVisibility(8);
    }



    public void onLoadingCancelled(String arg0, View arg1) {
    }
}
