/*
 * Click listener that calls onBackPressed on the discount pay screen it was built with, so a
 * tapped view acts like the system back key.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class backClickListener
    implements android.view.View.OnClickListener
{

    backClickListener(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay)
    {
        discountPay = ticketpaycinemadiscountpay;
    }

    public void onClick(View v)
    {
        discountPay.onBackPressed();
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;
}
