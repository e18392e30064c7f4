/*
 * Dismiss button of the return dialog: it closes the dialog and clears the returnDialog field.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class returnDialogDismissListener
    implements android.view.View.OnClickListener
{

    returnDialogDismissListener(Ticket_Pay_New ticketpaynew)
    {
        payNew = ticketpaynew;
    }

    public void onClick(View view)
    {
        // Because of this null check, extra clicks after the field is cleared do nothing.
        if(payNew.returnDialog != null)
        {
            payNew.returnDialog.dismiss();
            payNew.returnDialog = null;
        }
    }

    final Ticket_Pay_New payNew;
}
