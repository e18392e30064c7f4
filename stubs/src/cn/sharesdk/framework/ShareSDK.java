package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (a social sharing service, not served by any registry): it keeps whether
 * the app has started it. Sharing itself goes through {@link cn.sharesdk.onekeyshare.OnekeyShare}.
 */
public class ShareSDK {

	public static boolean started;

	public static void initSDK(Context context) {
		started = true;
	}

	public static void stopSDK(Context context) {
		started = false;
	}
}
