package com.lidroid.xutils.c.b;

/**
 * Stand-in for xUtils 2 (not served by any registry): the HTTP methods that
 * {@link com.lidroid.xutils.a_2} sends.
 */
public enum d {
	GET, POST
}
