package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.unionpay.UPPayAssistEx;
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
        // Dismisses the dialog first, then opens the UnionPay plugin's pay help for the discount pay screen.
        dialog.dismiss();
        UPPayAssistEx.openPayHelp(discountPay);
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;
    final MessageDialog dialog;
}
