package com.ralrotec.api.request;

/**
 * The state of the coupon purchase last polled: 1 when it is paid.
 */
public class PayStatus {
	public static int status;
}
