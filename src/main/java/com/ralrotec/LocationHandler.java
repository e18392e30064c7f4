/*
 * The position's description arrives as msg.obj and is only logged; String.valueOf keeps a null
 * obj from failing the call.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

import com.ralrotec.util.LogUtil;

/**
 * Gets the description of the first position found; one position is enough, so location
 * updates stop.
 */
class LocationHandler extends Handler {
	final Tab1 tab1;

	LocationHandler(Tab1 tab1) {
		super();
		this.tab1 = tab1;
	}

	@Override
	public void handleMessage(Message msg) {
		LogUtil.debug("Tab1", String.valueOf(msg.obj));
		tab1.stopLocationUpdates();
	}
}
