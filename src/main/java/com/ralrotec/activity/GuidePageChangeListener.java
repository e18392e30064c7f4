/*
 * Keeps the guide's dot indicators in step with the ViewPager: the selected index gets the on
 * drawable and every other dot the off drawable.
 */
package com.ralrotec.activity;

import android.support.v4.view.ViewPager;

import com.ralrotec.R;

/**
 * Marks the dot of the guide page shown (the last page, with its start button, has none).
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final Guide guide;

	GuidePageChangeListener(Guide guide) {
		this.guide = guide;
		// Called once at construction so that page 0's dot is lit before any swipe; guide.dots
		// must already be filled by then.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < guide.dots.length; i++) {
			// Null slots are skipped, so a page without a dot, such as the last one, can still
			// have a place in the array.
			if (guide.dots[i] != null) {
				guide.dots[i].setBackgroundResource(i == position ? R.drawable.guide_dot_on : R.drawable.guide_dot_off);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
