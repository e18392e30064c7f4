/*
 * Static fields hold one signed-in user for the whole process, shared by every page. Each report
 * overwrites them and nothing here resets them, so signing out has to clear them elsewhere.
 */
package com.ralrotec.model;

/**
 * The signed-in user and the latest app version as the server last reported them. The build
 * settings are in util.AppConfig.
 */
public class AppConfig {
	public static String sessionId;
	public static String userId;
	public static String registeredUserId;
	public static String username;
	public static String account;
	public static String nickname;
	public static String bindAccount;
	public static String phone;
	public static String balance;
	public static String vipFlag;
	public static String realNameFlag;
	public static String versionName;
	public static String updateDescription;
	/** Where the latest version's APK is downloaded from. */
	public static String downloadUrl;
}
