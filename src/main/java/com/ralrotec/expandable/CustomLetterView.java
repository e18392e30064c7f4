/*
 * Splits its height into equal rows, one per title, and maps a touch's y to the row under it. The
 * listener hears only when that row changes, so sliding within one row reports once, and lifting
 * the finger resets this.
 */
package com.ralrotec.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The index bar beside the city list: the group titles top to bottom; touching or sliding over
 * one tells the listener its index.
 */
public class CustomLetterView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList titles = new ArrayList();
	private LetterChangeListener listener;
	private int touched = -1;

	public CustomLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(ArrayList titles, DisplayMetrics metrics) {
		this.titles = titles;
		// The text size is 12 sp, turned into pixels with the screen's scaled density.
		paint.setTextSize(12 * metrics.scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (titles.size() == 0) {
			return;
		}
		float row = (float) getHeight() / titles.size();
		for (int i = 0; i < titles.size(); i++) {
			// Example: 26 titles on a 520 px bar give 20 px rows; title 1 with 12 px text has its
			// baseline at 20 + (20 + 12) / 2 = 36.
			canvas.drawText(String.valueOf(titles.get(i)), getWidth() / 2f, row * i + (row + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (titles.size() == 0) {
			return false;
		}
		// Example: y 250 on a 520 px bar with 26 titles gives 12.5, cut to 12. Touches past either
		// end are clamped to the first or last title.
		int index = Math.min(titles.size() - 1, Math.max(0, (int) (event.getY() * titles.size() / getHeight())));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = -1;
		} else if (index != touched) {
			touched = index;
			if (listener != null) {
				listener.onLetterChanged(index);
			}
		}
		return true;
	}
}
