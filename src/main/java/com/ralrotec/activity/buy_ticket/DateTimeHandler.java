/*
 * Runs restoreSelection on the handler's looper thread when a message with what 0 arrives. show
 * posts that message when its first restore highlighted no session row.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Handler;
import android.os.Message;

class DateTimeHandler extends Handler {
    final DateTimeSelector selector;

    DateTimeHandler(DateTimeSelector dateTimeSelector) {
        selector = dateTimeSelector;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                selector.restoreSelection();
            default:
                return;
        }
    }
}
