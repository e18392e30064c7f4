/*
 * Created without a Looper, it runs on the constructing thread; message 2 is the code the
 * promotion image listeners send when an image's time is up.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * TabManager's splash steps: GO_TAB1 (4) loads the stored promotion images, GUIDE_OK (2) builds
 * the tabs, EXIT (-1) drops the steps still pending.
 */
class SplashHandler extends Handler {
	final TabManager manager;

	SplashHandler(TabManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			manager.loadPromotionImages();
			break;
		case 2:
			manager.showMainTabs();
			break;
		case -1:
			// A null token removes every pending message and posted runnable, including a delayed
			// second-image load or tab switch.
			removeCallbacksAndMessages(null);
			break;
		}
	}
}
