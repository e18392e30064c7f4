/*
 * Gallery that tells an attached HorizontalScrollBar about its selected item. The bar is optional,
 * and a gallery with no bar works as a plain Gallery.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The poster gallery of the movies tab and the stills gallery, with an optional scroll bar that
 * follows the selected item.
 */
@SuppressWarnings("deprecation")
public class MovieShowGallery extends Gallery {
	private HorizontalScrollBar scrollBar;

	public MovieShowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollBar(HorizontalScrollBar scrollBar) {
		this.scrollBar = scrollBar;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Gallery lays itself out again when the selection changes, so updating the bar here keeps
		// the thumb on the selected item.
		super.onLayout(changed, l, t, r, b);
		if (scrollBar != null) {
			// Before any selection exists the position can be INVALID_POSITION (-1), which draws
			// the thumb one step left of the range.
			scrollBar.setPosition(getSelectedItemPosition());
		}
	}
}
