package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * Sets payType to 5, then calls payWithSelectedType on the discount pay screen.
 */
class payTypeFiveListener
    implements android.view.View.OnClickListener
{

    payTypeFiveListener(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay)
    {
        discountPay = ticketpaycinemadiscountpay;
    }

    public void onClick(View v)
    {
        discountPay.payType = 5;
        discountPay.payWithSelectedType();
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;
}
