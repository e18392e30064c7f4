package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

/**
 * Stand-in for Baidu Push (a push service, not served by any registry). No messages arrive; it
 * keeps what the app tells it: whether push is on, with which API key, the notification builders,
 * and the activity in front.
 */
public class PushManager {

	public static boolean working;
	public static String apiKey;
	/** Class name of the activity in front, or null. */
	public static String foreground;
	public static final SparseArray<CustomPushNotificationBuilder> builders = new SparseArray<>();

	/** Turns push on; loginType 0 logs in with an API key. */
	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
		working = true;
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void activityStarted(Activity activity) {
		foreground = activity.getClass().getName();
	}

	public static void activityStoped(Activity activity) {
		if (activity.getClass().getName().equals(foreground)) {
			foreground = null;
		}
	}
}
