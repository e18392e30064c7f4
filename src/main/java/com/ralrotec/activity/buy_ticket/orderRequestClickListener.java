package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.api.request.OrderRequest3;

class orderRequestClickListener
    implements android.view.View.OnClickListener
{

    orderRequestClickListener(Ticket_Code ticketcode)
    {
        ticketCode = ticketcode;
    }

    public void onClick(View v)
    {
        // Creates a new OrderRequest3 for the current movieId and sets netUploadStep to 1001 before
        // sending it.
        ticketCode.walletRequest = new OrderRequest3(SelectSeatActivity.movieId);
        ticketCode.netUploadStep = 1001;
        ticketCode.startNetConnect(ticketCode.walletRequest, 0);
    }

    final Ticket_Code ticketCode;
}
