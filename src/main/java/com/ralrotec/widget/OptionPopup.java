/*
 * Popup window holding a plain list of strings, fixed at 160 dp wide and as tall as its content.
 * It is its own item listener: a tap closes it first, then passes the same arguments to the
 * listener the screen set. Several methods are aliases, so screens can call the name they prefer.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrotec.config.CommonUtils;

/**
 * A drop-down list of options under a filter button (area, feature, date, period). A tap on an
 * option closes the popup and hands the position to the listener. type is not read.
 */
public class OptionPopup extends PopupWindow implements AdapterView.OnItemClickListener {
	private final Context context;
	private final ListView listView;
	private final int contentWidth;
	private AdapterView.OnItemClickListener itemListener;

	public OptionPopup(Context context, int type) {
		super(context);
		this.context = context;
		// 160 dp converted to pixels for this device; getContentWidth lets callers line the popup
		// up with its anchor.
		contentWidth = CommonUtils.dpToPx(context, 160);
		listView = new ListView(context);
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(contentWidth);
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable must be set for outside touches to close the popup on older
		// platform versions.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		// Focus lets the popup take the back key and close on it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setItems(String[] items) {
		// Each call replaces the whole list; the array is used as it is, with no copy made here.
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
	}

	public void show(View anchor, int xoff, int yoff) {
		// Opens below the anchor, shifted by the given offsets in pixels.
		showAsDropDown(anchor, xoff, yoff);
	}

	public void showAt(View anchor, int xoff, int yoff) {
		show(anchor, xoff, yoff);
	}

	public void showBelow(View anchor, int xoff, int yoff) {
		show(anchor, xoff, yoff);
	}

	public int getContentWidth() {
		return contentWidth;
	}

	public int getPopupWidth() {
		return contentWidth;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Only one listener is kept; a later call replaces it.
		itemListener = listener;
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes before the listener runs, so a listener that opens another popup is not
		// affected by this one.
		dismiss();
		// With no listener set, a tap only closes the popup.
		if (itemListener != null) {
			itemListener.onItemClick(parent, view, position, id);
		}
	}
}
