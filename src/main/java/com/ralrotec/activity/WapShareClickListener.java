/*
 * Reads the page's title, description, URL and image URL from the activity's fields at tap time
 * and passes all four to shareContent.
 */
package com.ralrotec.activity;

import android.view.View;

class WapShareClickListener implements View.OnClickListener {
	final WapViewForAppActivity activity;

	WapShareClickListener(final WapViewForAppActivity activity_) {
		activity = activity_;
	}

	/**
	 * Shares the page with the description and image it was opened with.
	 */
	@Override public void onClick(final View v) {
		activity.shareContent(activity.pageTitle, activity.pageDesc, activity.pageUrl, activity.pageImageUrl);
	}
}
