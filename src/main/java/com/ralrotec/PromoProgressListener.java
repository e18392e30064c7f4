/*
 * Only logs the counts at verbose level under the TabManager tag; the manager it holds is not read
 * here.
 */
package com.ralrotec;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.ralrotec.util.LogUtil;

/**
 * Progress of a splash promotion image's download, logged.
 */
class PromoProgressListener implements ImageLoadingProgressListener {
	final TabManager manager;

	PromoProgressListener(TabManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// Example: 4096 of 16384 bytes logs the URI followed by 4096/16384.
		LogUtil.verbose("TabManager", imageUri + " " + current + "/" + total);
	}
}
