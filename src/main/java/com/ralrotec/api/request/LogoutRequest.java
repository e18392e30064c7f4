/*
 * Builds the logout URL for the given session through AccountRequest.buildUrl; reading the answer
 * is left to AccountRequest.
 */
package com.ralrotec.api.request;

/**
 * Ends the login session on the server.
 */
public class LogoutRequest extends AccountRequest {
	/** Set while the request is the screen's pending one. */
	public boolean active = true;

	public LogoutRequest(String sessionId) {
		logTag = "A3_3_6_Logout";
		requestUrl = buildUrl("/user/logout", "sid", sessionId);
	}
}
