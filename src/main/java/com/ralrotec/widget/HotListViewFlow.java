/*
 * Adapter view that holds only one child, the item at current, built anew on each selection. A
 * posted Runnable moves the selection on every timeSpan once startAutoFlow runs. Detaching removes
 * it, so the flow stays stopped until startAutoFlow is called again.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A banner that shows one item of its adapter at a time, full size, and once started moves on to
 * the next item every time span, from the last back to the first.
 */
public class HotListViewFlow extends AdapterView<Adapter> {
	private Adapter adapter;
	private int current;
	/**
	 * Milliseconds between moves.
	 */
	private long timeSpan = 3000;
	private View shown;
	/**
	 * Re-posts itself every time it runs, so one post keeps the flow going until it is removed.
	 */
	private final Runnable flow = new Runnable() {
		@Override
		public void run() {
			// With no adapter or only one item it just reposts; wrapping with modulo: 4 items and
			// current 3 gives 0.
			if (adapter != null && adapter.getCount() > 1) {
				setSelection((current + 1) % adapter.getCount());
			}
			// Reads timeSpan each time, so a setTimeSpan call takes effect from the next step.
			postDelayed(this, timeSpan);
		}
	};

	public HotListViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// Selecting 0 right away builds the first item, or empties the view if the adapter is null
		// or has no items.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return shown;
	}

	@Override
	public void setSelection(int position) {
		current = position;
		// The old child is dropped before the new one is built, so there is never more than one
		// child.
		removeAllViewsInLayout();
		shown = null;
		// A position at or past the count leaves the view empty, though current still takes that
		// value.
		if (adapter != null && position < adapter.getCount()) {
			// Passing null as convertView means no view is reused; every move builds a fresh one.
			shown = adapter.getView(position, null, this);
			addViewInLayout(shown, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * How many items either side of the shown one to keep built. This flow builds only the item
	 * it shows, so there is nothing to size.
	 */
	public void setmSideBuffer(int sideBuffer) {
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlow() {
		// Removing the old post first means repeated calls still give one step per timeSpan, not
		// several.
		removeCallbacks(flow);
		postDelayed(flow, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop so the posted Runnable does not keep running after the view is gone.
		removeCallbacks(flow);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (shown != null) {
			// EXACTLY with this view's own size makes the item fill the banner whatever size it
			// asks for.
			shown.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (shown != null) {
			// Placed at the view's origin, filling the whole width and height.
			shown.layout(0, 0, r - l, b - t);
		}
	}
}
