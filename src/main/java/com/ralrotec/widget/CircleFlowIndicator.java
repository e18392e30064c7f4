/*
 * Placeholder page-dot view with no drawing of its own.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under a banner flow. The movies tab keeps it hidden.
 */
public class CircleFlowIndicator extends View {

	/**
	 * The constructor used when the view is inflated from a layout.
	 */
	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
