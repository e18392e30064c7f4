package com.lidroid.xutils.e;

/**
 * Stand-in for xUtils 2 (not served by any registry): its log switches. {@link com.lidroid.xutils.a_2}
 * logs its requests while {@code b} (debug) is on and its failures while {@code c} (error) is on;
 * the app turns all six off in a release build.
 */
public class c {

	/** Debug, error, info, verbose, warning and "what a terrible failure" logs. */
	public static boolean b = true;
	public static boolean c = true;
	public static boolean d = true;
	public static boolean e = true;
	public static boolean e_3 = true;
	public static boolean f = true;
}
