package com.baidu.mobstat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Baidu Mobile Stat (an analytics service, not served by any registry). Nothing is
 * sent; it counts the events and page views that the app reports.
 */
public class StatService {

	/** Count per event id and label, as "id/label". */
	public static final Map<String, Integer> events = new HashMap<>();
	public static int pageViews;
	/** Class name of the page in front, or null. */
	public static String currentPage;

	public static synchronized void onEvent(Context context, String eventId, String label) {
		events.merge(eventId + "/" + label, 1, Integer::sum);
	}

	public static void onResume(Context context) {
		pageViews++;
		currentPage = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (context.getClass().getName().equals(currentPage)) {
			currentPage = null;
		}
	}
}
