/*
 * Sends the content, device id and contact as query pairs built by AccountRequest.buildUrl, with
 * names and values alternating.
 */
package com.ralrotec.api.request;

/**
 * Sends a feedback message from this device, with an optional contact (phone, e-mail or QQ).
 */
public class FeedbackRequest extends AccountRequest {

	public FeedbackRequest(String content, String deviceId, String contact) {
		logTag = "A3_3_30_Feedback";
		requestUrl = buildUrl("/feedback/send", "content", content, "cid", deviceId, "contact", contact);
	}
}
