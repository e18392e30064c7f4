/*
 * toString gives the two-line row text: url, a newline, then response, with null printed as
 * "null".
 */
package com.ralrotec.debug.model;

/**
 * One sent request as the debug list shows it: its URL and the reply or error.
 */
public class DebugRecord {
	public String url;
	public String response;

	@Override
	public String toString() {
		return url + "\n" + response;
	}
}
