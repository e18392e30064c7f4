/*
 * Confirm button handler on the ticket type screen. Each click calls the activity's
 * confirmSelection, with no checks of its own.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * 处理票种选择确定按钮点击
 */
class TicketTypeClickListener implements View.OnClickListener {
    final Ticket_CinemaCard_TicketType activity;

    TicketTypeClickListener(Ticket_CinemaCard_TicketType ticket_CinemaCard_TicketType) {
        activity = ticket_CinemaCard_TicketType;
    }

    @Override
    public void onClick(View view) {
        activity.confirmSelection();
    }
}
