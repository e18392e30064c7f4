/*
 * Ends the guide by calling Guide.finishGuide; the button exists only on the last page.
 */
package com.ralrotec.activity;

import android.view.View;

/**
 * The start button of the guide's last page: the guide is done.
 */
class GuideStartListener implements View.OnClickListener {
	final Guide guide;

	GuideStartListener(Guide guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.finishGuide();
	}
}
