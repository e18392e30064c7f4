/*
 * Paints the screen bar and its label in onDraw rather than through child views. After
 * setScrollView, each redraw reads the map's content width and horizontal scroll, so the bar lines
 * up with the seat grid below it.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The screen above the seat map: a bar as wide as the seat grid that moves with the map's
 * horizontal scroll, with the word 银幕 in its middle.
 */
public class SeatLineLayout extends LinearLayout {
	private CustomScrollView scrollView;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SeatLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default, so without this nothing here would be painted.
		setWillNotDraw(false);
		barPaint.setColor(0xFFB0B0B0);
		textPaint.setColor(0xFF666666);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The text size is 12 times the density, e.g. 24 px at density 2.
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
	}

	/** The map this screen follows; it redraws the screen whenever the map scrolls. */
	public void setScrollView(CustomScrollView scrollView) {
		this.scrollView = scrollView;
		scrollView.addFollower(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (scrollView == null) {
			return;
		}
		int width = scrollView.getContentWidth() > 0 ? scrollView.getContentWidth() : getWidth();
		// Shifts the bar by the map's offset and scroll. For example, a map 20 px right of this
		// layout and scrolled 50 px gives a left edge of −30.
		float left = scrollView.getLeft() - getLeft() - scrollView.getScrollX();
		float barHeight = getHeight() / 4f;
		canvas.drawRect(left, 0, left + width, barHeight, barPaint);
		canvas.drawText("银幕", left + width / 2f, getHeight() - textPaint.descent(), textPaint);
	}
}
