/*
 * Click listener that calls Ticket_Pay_New.exitWithoutConfirm directly, with no return dialog
 * shown first.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class exitWithoutConfirmListener
    implements android.view.View.OnClickListener
{

    exitWithoutConfirmListener(Ticket_Pay_New ticketpaynew)
    {
        payNew = ticketpaynew;
    }

    public void onClick(View view)
    {
        payNew.exitWithoutConfirm();
    }

    final Ticket_Pay_New payNew;
}
