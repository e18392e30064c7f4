/*
 * When clicked, closes the booking activity's success dialog first and then calls the activity's
 * goToMain.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * 确定消息框
 */
class ConfirmDismissListener implements View.OnClickListener {
    final Ticket_Book activity;

    ConfirmDismissListener(Ticket_Book ticket_Book) {
        activity = ticket_Book;
    }

    @Override
    public void onClick(View view) {
        activity.successDialog.dismiss();
        activity.goToMain();
    }
}
