/*
 * Two static fields shared by the whole process; both are null until assigned.
 */
package com.ralrotec.model;

/**
 * The stored login session restored at start and the latest version the server names.
 */
public class GlobalData {
	public static String sessionId;
	public static String latestVersion;
}
