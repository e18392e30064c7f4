/*
 * Built with the order string; run calls the SDK with the activity, then wraps the returned string
 * in an ALIPAY_RESULT message.
 */
package com.ralrotec.activity;

import android.os.Message;

import com.alipay.Alipay;

/**
 * Pays a recharge with the Alipay app. It runs on its own thread, since the SDK call blocks,
 * and hands the SDK's result string to the recharge page through a RechargeHandler.
 */
class AlipayTask implements Runnable {
	final Recharge_Pay activity;
	final String orderInfo;

	AlipayTask(final Recharge_Pay activity_, final String orderInfo_) {
		activity = activity_;
		orderInfo = orderInfo_;
	}

	@Override public void run() {
		String result = Alipay.pay(activity, orderInfo);
		// The result travels as msg.obj with code ALIPAY_RESULT; sendToTarget queues it on the new
		// handler.
		Message.obtain(new RechargeHandler(activity), RechargeHandler.ALIPAY_RESULT, result).sendToTarget();
	}
}
