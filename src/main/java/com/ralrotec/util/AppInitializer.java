/*
 * Single startup entry point that hands off to AppConfig.init.
 */
package com.ralrotec.util;

/**
 * Startup configuration, run by the application: the build settings of AppConfig.
 */
public class AppInitializer {
	public static void init() {
		AppConfig.init();
	}
}
