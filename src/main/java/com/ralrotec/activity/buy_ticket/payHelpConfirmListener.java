package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.pay.PayHelper;
import com.ralrotec.widget.MessageDialog;

class payHelpConfirmListener
    implements android.view.View.OnClickListener
{

    payHelpConfirmListener(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay, MessageDialog messagedialog)
    {
        discountPay = ticketpaycinemadiscountpay;
        dialog = messagedialog;
    }

    public void onClick(View v)
    {
        // Dismisses the dialog first, then opens PayHelper's pay help for the discount pay screen.
        dialog.dismiss();
        PayHelper.openPayHelp(discountPay);
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;
    final MessageDialog dialog;
}
