/*
 * Converts between seat-map pixels and thumbnail pixels with the single factor from scale().
 * onDraw multiplies map sizes by it to paint the seats and the visible frame, and onTouchEvent
 * divides touch points by it to pan the map. It redraws through addFollower once attachSeatMap
 * links it.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralrotec.adapter.SeatAdapter;
import com.ralrotec.api.request.SeatLayoutConfig;
import com.ralrotec.util.StringUtils;

/**
 * The seat map in small, shown while the map is touched: every seat as a dot (free, chosen,
 * sold), and a frame round the part of the map on screen. Dragging on it moves the map there;
 * touching stays true meanwhile, so the map keeps it shown.
 */
public class ThumbnailImageView extends ImageView {
	/**
	 * Set on every touch event: true for down and move, false for up, cancel and any other action.
	 */
	public static boolean touching;
	private CustomScrollView scrollView;
	private SeatAdapter adapter;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ThumbnailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachSeatMap(CustomScrollView scrollView, SeatAdapter adapter) {
		this.scrollView = scrollView;
		this.adapter = adapter;
		scrollView.addFollower(this);
	}

	/** Pixels of the thumbnail per pixel of the seat map, or 0 before the map has a size. */
	private float scale() {
		if (scrollView == null || scrollView.getContentWidth() == 0 || scrollView.getContentHeight() == 0) {
			return 0;
		}
		// The smaller ratio keeps the whole map inside the thumbnail: 200×100 against 1000×400
		// gives min(0.2, 0.25) = 0.2.
		return Math.min((float) getWidth() / scrollView.getContentWidth(), (float) getHeight() / scrollView.getContentHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scale = scale();
		int columns = SeatLayoutConfig.columnCount;
		// A zero column count would make the integer row and column arithmetic below throw.
		if (adapter == null || scale == 0 || columns == 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		canvas.drawRect(0, 0, scrollView.getContentWidth() * scale, scrollView.getContentHeight() * scale, paint);
		float cell = adapter.getItemWidth() * scale;
		for (int i = 0; i < adapter.getCount(); i++) {
			int status = StringUtils.toInt(adapter.getSeat(i).getStatus());
			if (status == -1) {
				continue;
			}
			// A status of 0 gets one color and 10 another; every other status gets a third.
			paint.setColor(status == 0 ? 0xFFFFFFFF : status == 10 ? 0xFF33CC33 : 0xFF888888);
			float x = (i % columns) * cell, y = (i / columns) * cell;
			// Seats fill the grid row by row in square cells of the item width. Each dot is inset
			// 15% on every side, so it covers the middle 70% of its cell.
			canvas.drawRect(x + cell * 0.15f, y + cell * 0.15f, x + cell * 0.85f, y + cell * 0.85f, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xFFFF3300);
		// A negative scroll is clamped to 0, so the frame never starts left of or above the
		// thumbnail.
		float left = Math.max(0, scrollView.getScrollX()) * scale, top = Math.max(0, scrollView.getScrollY()) * scale;
		canvas.drawRect(left, top, left + scrollView.getWidth() * scale, top + scrollView.getHeight() * scale, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float scale = scale();
		int action = event.getActionMasked();
		touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		if (touching && scale > 0) {
			// Centres the map on the touched point. At scale 0.2 a touch at x 50 is map x 250, and
			// subtracting half of a 400-px-wide view gives 50.
			scrollView.panTo((int) (event.getX() / scale) - scrollView.getWidth() / 2,
					(int) (event.getY() / scale) - scrollView.getHeight() / 2);
		}
		return true;
	}
}
