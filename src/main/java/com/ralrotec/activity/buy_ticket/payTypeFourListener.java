package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * Sets payType to 4, then calls payWithSelectedType on the discount pay screen.
 */
class payTypeFourListener
    implements android.view.View.OnClickListener
{

    payTypeFourListener(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay)
    {
        discountPay = ticketpaycinemadiscountpay;
    }

    public void onClick(View v)
    {
        discountPay.payType = 4;
        discountPay.payWithSelectedType();
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;
}
