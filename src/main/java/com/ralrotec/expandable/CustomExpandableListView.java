/*
 * Keeps a header view apart from the list's rows and measures and places it along with the list.
 * On every draw the header is retitled with the group of the first visible row and then drawn over
 * the rows. Only a GroupedCityAdapter gets a header, and none shows until setHeaderView is called.
 */
package com.ralrotec.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list whose header view stays pinned at the top, showing the title of the group
 * the top row belongs to (its adapter fills it in).
 */
public class CustomExpandableListView extends ExpandableListView {
	private View headerView;

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		// Asks for a new layout so the header is measured and placed before it is next drawn.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first so that the header lands on top of them.
		super.dispatchDraw(canvas);
		if (headerView != null && getExpandableListAdapter() instanceof GroupedCityAdapter && getChildCount() > 0) {
			// Turns the first visible flat position into a packed group/child position and takes
			// its group. A header or footer position gives -1, and then nothing is drawn.
			int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
			if (group >= 0) {
				((GroupedCityAdapter) getExpandableListAdapter()).configureHeader(headerView, group);
				headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());
				drawChild(canvas, headerView, getDrawingTime());
			}
		}
	}
}
