/*
 * Main-thread handler for the payment countdown: countdownRunnable sends message 0 each second and
 * this handler redraws Ticket_Pay_New's remaining seconds.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Handler;
import android.os.Message;

class countdownHandler extends Handler
{
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        // 倒计时
            case 0:
                // When ready is false, the display still updates one last time before payTimer is
                // cancelled.
                if(payNew.ready)
                    payNew.updateCountdown(payNew.countdownSeconds);
                else
                {
                    payNew.updateCountdown(payNew.countdownSeconds);
                    payNew.payTimer.cancel();
                }
            default:
                return;
        }
    }

    final Ticket_Pay_New payNew;

    countdownHandler(Ticket_Pay_New ticketpaynew)
    {
        super();
        payNew = ticketpaynew;
    }
}
