/*
 * Confirm button of the return dialog: it dismisses the dialog, clears Ticket_Pay_New.returnDialog
 * and leaves through exitWithoutConfirm.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class returnDialogConfirmListener
    implements android.view.View.OnClickListener
{

    returnDialogConfirmListener(Ticket_Pay_New ticketpaynew)
    {
        payNew = ticketpaynew;
    }

    public void onClick(View view)
    {
        // returnDialog must be set when this runs, because it is dereferenced without a null
        // check.
        payNew.returnDialog.dismiss();
        payNew.returnDialog = null;
        payNew.exitWithoutConfirm();
    }

    final Ticket_Pay_New payNew;
}
