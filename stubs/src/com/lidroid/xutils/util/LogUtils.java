/*
 * Holds only the switches; xUtils's LogUtils also has the logging methods themselves.
 */
package com.lidroid.xutils.util;

/**
 * Stand-in for xUtils 2 (not served by any registry): its log switches. {@link com.lidroid.xutils.HttpUtils}
 * logs its requests while {@code allowD} is on and its failures while {@code allowE} is on;
 * the app turns all six off in a release build.
 */
public class LogUtils {

	/** Debug, error, info, verbose, warning and "what a terrible failure" logs. */
	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;
	public static boolean allowWtf = true;
}
