/*
 * Bound to one Ticket_Pay_Cinema_Discount_Pay page, this handler turns message 0 into a
 * showCountdown call on that page and holds no state of its own.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Handler;
import android.os.Message;

/**
 * Handles countdown ticks (what 0) by showing retryCount2. Both branches pass the same value, and
 * other message codes are ignored.
 */
class PayHandler extends Handler
{
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        // 倒计时
            case 0:
                if(discountPay.isProcessing)
                    discountPay.showCountdown(discountPay.retryCount2);
                else
                    discountPay.showCountdown(discountPay.retryCount2);
            // Case 0 falls through into default, which returns, so the method ends the same way
            // for every code.
            default:
                return;
        }
    }

    final Ticket_Pay_Cinema_Discount_Pay discountPay;

    PayHandler(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay)
    {
        super();
        discountPay = ticketpaycinemadiscountpay;
    }
}
