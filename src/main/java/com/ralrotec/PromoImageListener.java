/*
 * Implements Universal Image Loader's callbacks by sending message 2 to TabManager's
 * splashHandler, the code SplashHandler turns into showMainTabs; a loaded image stays SHOW_MILLIS,
 * any other outcome moves on at once.
 */
package com.ralrotec;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loading of the last promotion image of the splash: once shown for a while (or at once if it
 * fails) the tabs come.
 */
class PromoImageListener implements ImageLoadingListener {
	/** How long a promotion image stays, as long as the plain splash does. */
	static final int SHOW_MILLIS = 2300;
	final TabManager manager;

	PromoImageListener(TabManager manager) {
		this.manager = manager;
	}

	/**
	 * Nothing happens when loading starts; only the outcome matters.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		manager.splashHandler.sendEmptyMessageDelayed(2, SHOW_MILLIS);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failed or cancelled loads send at once, so the splash never waits on a missing image.
		manager.splashHandler.sendEmptyMessage(2);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		manager.splashHandler.sendEmptyMessage(2);
	}
}
