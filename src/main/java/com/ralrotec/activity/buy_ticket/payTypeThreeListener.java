package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * Sets payType to 3, then calls payWithSelectedType on the discount pay screen.
 */
class payTypeThreeListener
    implements android.view.View.OnClickListener
{
    payTypeThreeListener(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay)
    {
        discountPay = ticketpaycinemadiscountpay;
    }

    public void onClick(View v)
    {
        discountPay.payType = 3;
        discountPay.payWithSelectedType();
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;
}
