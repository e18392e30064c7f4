/*
 * Click listener for a MessageDialog shown over the discount pay screen; a click only dismisses
 * the dialog and leaves the screen as it is.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

class dialogDismissListener
    implements android.view.View.OnClickListener
{

    dialogDismissListener(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay, MessageDialog messagedialog)
    {
        discountPay = ticketpaycinemadiscountpay;
        dialog = messagedialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;
    final MessageDialog dialog;
}
