/*
 * Click listener that opens Ticket_Code's call dialog for the city held in the shared
 * CommonUtils.selectedCity field when the click happens.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.config.CommonUtils;

class cinemaCardOrderTask
    implements android.view.View.OnClickListener
{
    final Ticket_Code ticketCode;

    cinemaCardOrderTask(Ticket_Code ticketcode)
    {
        super();
        ticketCode = ticketcode;
    }

    public void onClick(View view)
    {
        ticketCode.showCallDialog(CommonUtils.selectedCity);
    }
}
