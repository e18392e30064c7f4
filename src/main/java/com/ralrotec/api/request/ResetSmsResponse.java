/*
 * Reuses SmsResponse with the phone and code type "2", replacing only the log tag.
 */
package com.ralrotec.api.request;

/**
 * Asks for an SMS code to reset the password of the account of a phone.
 */
public class ResetSmsResponse extends SmsResponse {

	public ResetSmsResponse(String phone) {
		super(phone, "2");
		logTag = "A3_3_45_ResetSmsCode";
	}
}
