/*
 * Plain Button subclass with no behaviour of its own; the adapters set all its looks and actions.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The action button of a row in the movie gallery, the movie lists and the coupon list: a plain
 * button that the row's adapter labels, styles and gives its click listener.
 */
public class GalleryButton extends Button {

	/**
	 * For buttons created in code.
	 */
	public GalleryButton(Context context) {
		super(context);
	}

	/**
	 * For buttons inflated from a layout.
	 */
	public GalleryButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
