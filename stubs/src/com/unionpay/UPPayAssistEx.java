package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the UnionPay payment plugin (a billing service, not served by any registry). It
 * answers unpaid: startPay returns -1, "plugin not installed", and the app offers to install it;
 * openPayHelp has no plugin to install. Only a test's own call to {@link #answerForTests} makes
 * startPay return 0 and hand that answer back as the extra "pay_result" of the activity's
 * onActivityResult.
 */
public class UPPayAssistEx {

	private static final int PLUGIN_NOT_FOUND = -1;
	private static final int REQUEST_CODE = 10;
	private static volatile String testAnswer;

	/** For tests only: the "pay_result" that startPay hands back ("success", "fail", "cancel"). */
	public static void answerForTests(String payResult) {
		testAnswer = payResult;
	}

	/** Starts paying the order tn in mode ("00" production); returns 0, or -1 without plugin. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		String answer = testAnswer;
		// Unlike the real UnionPay class, this never checks whether a plugin is installed, and it
		// ignores spId, sysProvider, tn and mode.
		if (answer == null) {
			return PLUGIN_NOT_FOUND;
		}
		Intent data = new Intent().putExtra("pay_result", answer);
		// Calls onActivityResult itself on the main thread rather than starting the plugin's
		// payment activity.
		new Handler(Looper.getMainLooper()).post(() -> deliver(activity, data));
		return 0;
	}

	/** Opens the plugin's installer; the stand-in has none. */
	public static void openPayHelp(Context context) {
	}

	private static void deliver(Activity activity, Intent data) {
		for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Method result = type.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				result.setAccessible(true);
				result.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				return;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
