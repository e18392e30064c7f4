/*
 * Click listener that shows payment help on Ticket_Pay_New, then logs the LYOrderHelp event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.config.StatHelper;
import com.ralrotec.widget.PayHelpDialog;

class payHelpClickListener
    implements android.view.View.OnClickListener
{

    payHelpClickListener(Ticket_Pay_New ticketpaynew)
    {
        payNew = ticketpaynew;
    }

    public void onClick(View v)
    {
        // The dialog is created on the first tap and stored on the screen, so later taps reuse the
        // same instance.
        if(payNew.payHelpDialog == null)
            payNew.payHelpDialog = new PayHelpDialog(payNew);
        payNew.payHelpDialog.showHelp();
        StatHelper.logEvent(payNew, "LYOrderHelp");
    }

    final Ticket_Pay_New payNew;
}
