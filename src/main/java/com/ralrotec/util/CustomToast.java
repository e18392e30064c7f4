/*
 * Builds a toast whose view is inflated from layout_custom_toast and centred vertically, and
 * routes setText into that layout's text view.
 */
package com.ralrotec.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotec.R;

public class CustomToast extends Toast {

	
	public CustomToast(Context context) {
		super(context);
	}
	
	
	/**
	 * Duration takes the Toast LENGTH_ constants; the caller still has to call show().
	 */
	public static CustomToast createWithText(Context context, CharSequence text, int duration) {
		CustomToast ct = new CustomToast(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.layout_custom_toast, null);
		TextView textView = (TextView)v.findViewById(R.id.custom_toast_textview);
		textView.setText(text);
		
		ct.setView(v);
		ct.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		ct.setDuration(duration);
		return ct;
	}
	
	
	@Override
	public void setText(CharSequence s) {
		if(this.getView() == null) {
		    throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		TextView tv = (TextView)this.getView().findViewById(R.id.custom_toast_textview);
		if(tv == null) {
		    throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		tv.setText(s);
	}
}
