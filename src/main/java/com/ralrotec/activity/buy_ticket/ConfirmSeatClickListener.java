/*
 * Positive-button handler of the consecutive-session dialog built in showSeatConfirmDialog. It
 * closes the dialog, then selects the session whose row index TimeItemClickListener saved in
 * pendingTimeIndex.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * 确定选座按钮
 */
class ConfirmSeatClickListener implements View.OnClickListener {
    final DateTimeSelector selector;
    final MessageDialog dialog;

    ConfirmSeatClickListener(DateTimeSelector dateTimeSelector, MessageDialog messageDialog) {
        selector = dateTimeSelector;
        dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        selector.selectTime(selector.pendingTimeIndex);
    }
}
