/*
 * Wraps android.util.Log at the debug, verbose, info and error levels behind
 * CommonUtils.isDebugBuild. The flag is read on every call, so changing it at runtime takes effect
 * from the next message.
 */
package com.ralrotec.util;

import android.util.Log;

import com.ralrotec.config.CommonUtils;

/**
 * All methods except forceError log only while CommonUtils.isDebugBuild is true. A null message is
 * logged as "null".
 */
public class LogUtil {

    public static void debug(final String tag, final String message) {
        if (CommonUtils.isDebugBuild) {
            if (message == null) {
                Log.d(tag, "null");
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static void verbose(final String tag, final String message) {
        if (CommonUtils.isDebugBuild) {
            if (message == null) {
                Log.v(tag, "null");
            } else {
                Log.v(tag, message);
            }
        }
    }

    public static void info(final String tag, final String message) {
        if (CommonUtils.isDebugBuild) {
            if (message == null) {
                Log.i(tag, "null");
            } else {
                Log.i(tag, message);
            }
        }
    }

    /**
     * Produces the same output as forceError, but stays silent while isDebugBuild is false;
     * forceError is the only path for messages that must always appear.
     */
    public static void error(final String tag, final String message) {
        if (CommonUtils.isDebugBuild) {
            if (message == null) {
                Log.e(tag, "null");
            } else {
                Log.e(tag, message);
            }
        }
    }
    
    /**
     * Logs whatever the value of isDebugBuild.
     */
    public static void forceError(final String tag, final String message) {
        if (message == null) {
            Log.e(tag, "null");
        } else {
            Log.e(tag, message);
        }
    }
}
