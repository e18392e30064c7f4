/*
 * Forwards analytics events to Baidu's StatService.onEvent; the two-argument logEvent and
 * logAppEvent reuse the event name as the label, and logAppEvent takes its context from the
 * application instance.
 */
package com.ralrotec.config;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.ralrotec.LeyingTicketApp;

public class StatHelper {

	public static void logEvent(Context context, String gotoPage) {
		StatService.onEvent(context, gotoPage, gotoPage);
	}

	public static void logEventWithValue(Context target, String title, String str) {
		StatService.onEvent(target, title, str);
	}
	
	public static void logAppEvent(String eventName) {
		 StatService.onEvent(LeyingTicketApp.getInstance().hostContext, eventName, eventName);
	}


	public static void logEvent(Context target, String title, String str) {
		logEventWithValue(target, title, str);
	}

	public static void logEventWithLabel(Context target, String title, String str) {
		logEventWithValue(target, title, str);
	}
}
