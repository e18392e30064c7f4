/*
 * Frame layout that lets its single child be larger than itself and pans it with one finger.
 * onInterceptTouchEvent watches every gesture and claims it only after a one-finger move passes
 * the touch slop, so taps and pinches still reach the seats. From then on onTouchEvent turns
 * finger movement into scroll changes through panTo, which keeps the scroll inside the content.
 * Every scroll change moves the row-number sibling and redraws the registered followers. Enabled
 * state is the switch the seat map uses to stop panning during a pinch, and any new touch-down
 * turns it back on.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A scroll view that pans its one child in both directions, for the seat map. A one-finger drag
 * past the touch slop is taken from the child and pans; taps and pinches stay with the child. The
 * seat map disables it while a second finger is down; the next gesture enables it again. Views
 * that follow the scroll position (the screen line, the thumbnail) are redrawn on every scroll;
 * a sibling tagged "followScrollY" (the row numbers) moves up and down with the content.
 */
public class CustomScrollView extends FrameLayout {
	/**
	 * Distance in pixels a finger must travel before a gesture counts as a drag.
	 */
	private final int touchSlop;
	/**
	 * down* is where the gesture started, used for the slop test; last* is the previous point,
	 * used for each pan step.
	 */
	private float downX, downY, lastX, lastY;
	/**
	 * Once true for a gesture, every later event of that gesture is intercepted away from the
	 * child.
	 */
	private boolean dragging;
	private final ArrayList<View> followers = new ArrayList<View>();
	/**
	 * Looked up by tag when the view is attached; it stays null if no sibling has the tag.
	 */
	private View rowFollower;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The view is invalidated whenever the content scrolls. */
	public void addFollower(View view) {
		// Duplicates are skipped, so adding the same view twice does not invalidate it twice per
		// scroll.
		if (!followers.contains(view)) {
			followers.add(view);
		}
	}

	/** Width of the content (the child), 0 without one. */
	public int getContentWidth() {
		return getChildCount() == 0 ? 0 : getChildAt(0).getWidth();
	}

	public int getContentHeight() {
		return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// UNSPECIFIED on both axes lets the child take its full natural size, which can be larger
		// than this view, so it can be scrolled instead of squeezed.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// FrameLayout measures through this path, so it is sent to measureChild as well and
		// margins have no effect on the size.
		measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	/** Scrolls to x, y as far as the content reaches; an axis where the content fits stays. */
	public void panTo(int x, int y) {
		// Each axis is clamped on its own, so a wide but short grid still pans sideways.
		scrollTo(clamp(x, getScrollX(), getContentWidth(), getWidth()), clamp(y, getScrollY(), getContentHeight(), getHeight()));
	}

	/**
	 * A pan's new scroll on one axis: within the content, or unchanged where the content fits
	 * (the seat map centres a narrow grid with a negative scroll).
	 */
	private static int clamp(int value, int current, int content, int size) {
		// Content that fits returns the current scroll unchanged, so a negative centring scroll
		// set by the seat map stays in place.
		if (content <= size) {
			return current;
		}
		// Example: content 1200, view 800, so the limit is 400; asking for 500 gives 400 and
		// asking for -30 gives 0.
		return Math.max(0, Math.min(value, content - size));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The sibling is searched from the parent, so the tagged view has to be in the same parent
		// by the time of attach.
		if (getParent() instanceof View) {
			rowFollower = ((View) getParent()).findViewWithTag("followScrollY");
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (rowFollower != null) {
			// Negative translation moves the row numbers up exactly as far as the content scrolled
			// down, so each label stays beside its row.
			rowFollower.setTranslationY(-t);
		}
		for (View v : followers) {
			v.invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Turning enabled back on at every new gesture undoes the seat map's disable from a
			// pinch, as long as that pinch has ended.
			setEnabled(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Both the start point and the last point reset here, so a gesture never measures
				// from the one before it.
				downX = lastX = ev.getX();
				downY = lastY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Two fingers never start a drag, and the distance is measured straight from the
				// down point: with a slop of 16, moving 12 across and 12 down (about 17) is a
				// drag.
				if (isEnabled() && ev.getPointerCount() == 1
						&& Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
					dragging = true;
				}
				break;
			default:
				break;
		}
		// Returning true takes this and every later event of the gesture from the child, which
		// then gets a cancel.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A down reaches here only when no child took it; returning true keeps the rest of
				// the gesture coming to this view.
				lastX = ev.getX();
				lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (isEnabled() && ev.getPointerCount() == 1) {
					// The scroll moves opposite to the finger: moving 20 px left raises scrollX by
					// 20. The int cast drops fractions of a pixel on each event.
					panTo(getScrollX() + (int) (lastX - ev.getX()), getScrollY() + (int) (lastY - ev.getY()));
				}
				// The last point is updated even while disabled or with two fingers, so panning
				// does not jump when it resumes.
				lastX = ev.getX();
				lastY = ev.getY();
				return true;
			default:
				// Up, cancel and pointer changes all clear dragging, so the next gesture starts
				// out belonging to the child.
				dragging = false;
				return true;
		}
	}
}
