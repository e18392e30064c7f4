package com.ralrotec.activity.buy_ticket;

import android.os.Handler;
import android.os.Message;

/**
 * Receives sendMessageWithText on the main thread: message 1 carries the Alipay app's answer
 * (sent from the pay thread) and goes to handleAlipayResult; any other code goes to the page's
 * handleMessage.
 */
class SeatResultHandler extends Handler {
    static final int ALIPAY_RESULT = 1;
    final SelectSeatActivity_network activity;

    SeatResultHandler(SelectSeatActivity_network activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ALIPAY_RESULT) {
            activity.handleAlipayResult((String) msg.obj);
        } else {
            activity.handleMessage(msg.what);
        }
    }
}
