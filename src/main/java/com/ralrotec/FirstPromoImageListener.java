/*
 * Chains the two splash images: only this listener schedules the second load, and
 * SecondPromoImageListener then ends the splash.
 */
package com.ralrotec;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Loading of the first of two promotion images: once shown for a while (or at once if it fails)
 * the second one is loaded.
 */
class FirstPromoImageListener extends PromoImageListener {

	FirstPromoImageListener(TabManager manager) {
		super(manager);
	}

	/**
	 * Posted on splashHandler, so removing that handler's callbacks cancels a pending second load.
	 */
	private final Runnable second = new Runnable() {
		@Override
		public void run() {
			manager.loadPromotionImage(manager.promotionImageSecondUrl);
		}
	};

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		manager.splashHandler.postDelayed(second, SHOW_MILLIS);
	}

	/**
	 * Failure or cancellation skips the wait and starts the second load at once, on the callback's
	 * thread.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		second.run();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		second.run();
	}
}
