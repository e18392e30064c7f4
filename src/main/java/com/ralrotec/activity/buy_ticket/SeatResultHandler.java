/*
 * Passes only msg.what on; the message's other fields are not handed over, so the activity's
 * handleMessage works from the code alone.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Handler;
import android.os.Message;

/**
 * Receives sendMessageWithText on the main thread and hands the message code to the page's
 * handleMessage (Ticket_Pay_New: 100 and 101 show or hide the coupon area, 104 the time-out).
 */
class SeatResultHandler extends Handler {
    final SelectSeatActivity_network activity;

    SeatResultHandler(SelectSeatActivity_network activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg.what);
    }
}
