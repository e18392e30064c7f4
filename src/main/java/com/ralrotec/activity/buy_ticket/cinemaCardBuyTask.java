/*
 * Click listener that passes every click to Ticket_Code's onBackPressed, giving a view the same
 * effect as the back key.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class cinemaCardBuyTask
    implements android.view.View.OnClickListener
{
    final Ticket_Code ticketCode;

    cinemaCardBuyTask(Ticket_Code ticketcode)
    {
        super();
        ticketCode = ticketcode;
    }

    public void onClick(View view)
    {

        ticketCode.onBackPressed();
    }
}
