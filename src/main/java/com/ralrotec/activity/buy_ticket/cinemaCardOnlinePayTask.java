/*
 * Click listener that asks Ticket_Code to save its share image, then logs the LYOrderDetailAlbum
 * statistics event against that screen.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.config.StatHelper;

class cinemaCardOnlinePayTask
    implements android.view.View.OnClickListener
{
    final Ticket_Code ticketCode;

    cinemaCardOnlinePayTask(Ticket_Code ticketcode)
    {
        super();
        ticketCode = ticketcode;
    }

    public void onClick(View view)
    {
        ticketCode.saveShareImage();
        // This runs after saveShareImage returns, so an exception there skips the event.
        StatHelper.logEvent(ticketCode, "LYOrderDetailAlbum");
    }
}
