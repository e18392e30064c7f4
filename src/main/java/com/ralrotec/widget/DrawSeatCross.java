/*
 * Overlay view that draws one vertical and one horizontal line through its centre, dashed once
 * setStrokeWidth has run.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The guide cross over the seat grid: a dashed line down the middle of the hall and one across
 * it, so the best seats are easy to find. It is laid over the grid at the grid's size and takes no
 * touches; the seat map sets the line width as the seats zoom.
 */
public class DrawSeatCross extends View {
	/**
	 * Reused for every draw; setStrokeWidth changes it in place.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawSeatCross(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x66FF6600);
		paint.setStyle(Paint.Style.STROKE);
		// Until setStrokeWidth is called the lines are 5 px wide and solid, since no dash effect
		// is set yet.
		paint.setStrokeWidth(5);
	}

	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
		// The dash and the gap are each twice the width: width 3 gives 6 px on, 6 px off, so the
		// pattern scales with the zoom.
		paint.setPathEffect(new DashPathEffect(new float[] { width * 2, width * 2 }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half of the current size, so the cross stays centred however the overlay is resized.
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		canvas.drawLine(x, 0, x, getHeight(), paint);
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
