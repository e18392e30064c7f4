/*
 * Sends the session id with the old and new passwords as query pairs built by
 * AccountRequest.buildUrl, which takes names and values alternately.
 */
package com.ralrotec.api.request;

/**
 * Changes the signed-in user's password, given the old one.
 */
public class ChangePasswordRequest extends AccountRequest {

	public ChangePasswordRequest(String sessionId, String oldPassword, String newPassword) {
		logTag = "A3_3_4_ChangePassword";
		requestUrl = buildUrl("/user/change-password", "sid", sessionId, "old", oldPassword,
				"password", newPassword);
	}
}
