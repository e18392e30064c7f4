package com.alipay;

import android.app.Activity;

/**
 * Stand-in for the Alipay mobile payment SDK (a billing service, not served by any registry). It
 * answers unpaid: "resultStatus={6001}" (cancelled) for an order, "resultStatus={4000}" (failed)
 * for an empty order string. Only a test's own call to {@link #answerForTests} sets another
 * status, such as 9000 (paid).
 */
public class Alipay {

	private static volatile String testStatus;

	/** For tests only: the resultStatus that pay answers, or null for the unpaid answer. */
	public static void answerForTests(String resultStatus) {
		testStatus = resultStatus;
	}

	/**
	 * Pays the signed order string; blocks, so call it off the main thread. Returns
	 * "resultStatus={NNNN};memo={...};result={...}".
	 */
	public static String pay(Activity activity, String orderInfo) {
		if (orderInfo == null || orderInfo.isEmpty()) {
			return "resultStatus={4000};memo={订单信息为空};result={}";
		}
		String status = testStatus;
		if (status == null) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
	}
}
