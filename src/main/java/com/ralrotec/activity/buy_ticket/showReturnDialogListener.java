/*
 * Click listener that asks the payment screen Ticket_Pay_New to open its return dialog through
 * showReturnDialog.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class showReturnDialogListener
    implements android.view.View.OnClickListener
{

    showReturnDialogListener(Ticket_Pay_New ticketpaynew)
    {
        payNew = ticketpaynew;
    }

    public void onClick(View view)
    {
        payNew.showReturnDialog();
    }

    final Ticket_Pay_New payNew;
}
