/*
 * Caches the image view and progress bar of one stage-photo cell; StagePhotoLoadListener updates
 * the bar through this holder.
 */
package com.ralrotec.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class StagePhotoViewHolder {
	final StagePhotoAdapter parent;

	public StagePhotoViewHolder(StagePhotoAdapter parent) {
		this.parent = parent;
	}

	public ImageView photoView;
	public ProgressBar progressBar;
}
