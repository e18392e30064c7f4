package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * Sets payType to 2, then calls payWithSelectedType on the discount pay screen.
 */
class payTypeTwoListener
    implements android.view.View.OnClickListener
{

    payTypeTwoListener(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay)
    {
        discountPay = ticketpaycinemadiscountpay;
    }

    public void onClick(View v)
    {
        discountPay.payType = 2;
        discountPay.payWithSelectedType();
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;
}
