/*
 * Dismisses the dialog it was built with when clicked, and does nothing else.
 * showSeatConfirmDialog attaches it as the negative button, so the current date and session stay
 * as they were.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * 取消消息框
 */
class CancelDialogClickListener implements View.OnClickListener {
    final DateTimeSelector selector;
    final MessageDialog dialog;

    CancelDialogClickListener(DateTimeSelector dateTimeSelector, MessageDialog messageDialog) {
        selector = dateTimeSelector;
        dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
