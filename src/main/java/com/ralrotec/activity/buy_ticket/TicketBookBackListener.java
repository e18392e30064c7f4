/*
 * Back button handler for the booking screen. A click has the same effect as the system back key,
 * through onBackPressed.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * 返回按钮
 */
class TicketBookBackListener implements View.OnClickListener {
    final Ticket_Book activity;

    TicketBookBackListener(Ticket_Book ticket_Book) {
        activity = ticket_Book;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
