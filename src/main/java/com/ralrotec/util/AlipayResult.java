/*
 * Wraps one raw Alipay answer and pulls out its status code. parseResult (or parse) must run
 * before getResultStatus, which otherwise returns null.
 */
package com.ralrotec.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Alipay app's answer to a payment, "resultStatus={9000};memo={...};result={...}": 9000 paid,
 * 8000 waiting for confirmation, 4000 failed, 6001 cancelled, 6002 network error.
 */
public class AlipayResult {
	private final String rawResult;
	private String resultStatus;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/** Reads the status out of the answer; it stays null when the answer has none. */
	public void parseResult() {
		// Captures the text between the braces after "resultStatus=", so
		// "resultStatus={9000};memo={}" gives "9000"; a null answer is matched as "" and leaves
		// the status null.
		Matcher m = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(rawResult == null ? "" : rawResult);
		// Only the first match counts; a later resultStatus in the same text is ignored.
		if (m.find()) {
			resultStatus = m.group(1);
		}
	}

	/**
	 * Same as parseResult; either name may be called.
	 */
	public void parse() {
		parseResult();
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
