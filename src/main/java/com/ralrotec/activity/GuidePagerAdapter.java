/*
 * Serves the guide's prebuilt page views to the ViewPager. A view is added to the container when
 * the pager asks for its position and removed when the pager releases it.
 */
package com.ralrotec.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralrotec.R;

/**
 * The guide's pages; the start button of the last page ends the guide.
 */
class GuidePagerAdapter extends PagerAdapter {
	final Guide guide;

	GuidePagerAdapter(Guide guide) {
		this.guide = guide;
	}

	@Override
	public int getCount() {
		return guide.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key object, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) guide.pageViews.get(position);
		container.addView(page);
		// Only the last page gets the start listener, for example index 3 of 4. The listener is
		// attached again each time that page is instantiated.
		if (position == getCount() - 1) {
			page.findViewById(R.id.guide_start).setOnClickListener(new GuideStartListener(guide));
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
