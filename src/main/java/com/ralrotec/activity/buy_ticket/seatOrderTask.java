/*
 * Click listener that sends a click to the cinema card ticket type screen's onBackPressed, so a
 * view acts as its back button.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class seatOrderTask implements android.view.View.OnClickListener
{
    final Ticket_CinemaCard_TicketType ticketType;

    seatOrderTask(Ticket_CinemaCard_TicketType ticketcinemacard_tickettype)
    {
        super();
        ticketType = ticketcinemacard_tickettype;
    }

    public void onClick(View view)
    {
        ticketType.onBackPressed();
    }
}
