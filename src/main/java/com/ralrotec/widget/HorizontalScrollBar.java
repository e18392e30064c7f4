/*
 * Draws one thumb whose width is the bar width split among the items and whose place matches the
 * selected item. setRange sets the items and MovieShowGallery pushes the position; each call
 * redraws.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar under a gallery: a thumb over the range of items at the selected one.
 */
public class HorizontalScrollBar extends View {
	private final Paint paint = new Paint();
	private int min;
	private int max;
	/**
	 * Position in the same numbering as min and max, not relative to min.
	 */
	private int position;

	public HorizontalScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	/** Items from min (inclusive) to max (exclusive). */
	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		invalidate();
	}

	/**
	 * Package-private, so only code in this package (the gallery) moves the thumb.
	 */
	void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With an empty or reversed range nothing is drawn, which also avoids dividing by zero.
		if (max > min) {
			float step = (float) getWidth() / (max - min);
			// Example: width 300, range 0 to 5, so the step is 60; position 2 fills 120 to 180.
			canvas.drawRect(step * (position - min), 0, step * (position - min + 1), getHeight(), paint);
		}
	}
}
