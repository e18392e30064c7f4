/*
 * Message dialog for one coupon, with a single OK button that closes it.
 */
package com.ralrotec.widget;

import android.view.View;

import com.ralrotec.R;
import com.ralrotec.activity.MyCouponListCenter;

/**
 * Shows one coupon's name and, when a combo was chosen with it, the combo text, with a button
 * that closes it.
 */
public class CouponDialog extends MessageDialog implements View.OnClickListener {
	public CouponDialog(MyCouponListCenter activity, String title, String comboText) {
		super(activity, R.style.dialog, 0);
		// With no combo text only the title shows; otherwise the combo text goes on a second line.
		setMessage(comboText == null ? title : title + "\n" + comboText);
		// The dialog is its own listener, and since MessageDialog does not close by itself,
		// onClick has to call dismiss.
		setPositiveButton("确定", this);
	}

	public void onClick(View v) {
		dismiss();
	}
}
