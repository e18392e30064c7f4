/*
 * Background loop that drives the payment countdown. While Ticket_Pay_New.active holds, it sleeps
 * one second, posts message 0 to the screen's handler, and decrements countdownSeconds if ready is
 * set.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Message;

class countdownRunnable
    implements Runnable
{
    final Ticket_Pay_New payNew;

    countdownRunnable(Ticket_Pay_New ticketpaynew)
    {
        payNew = ticketpaynew;
    }

    public void run()
    {
        while(payNew.active)
        {
            try
            {
                //每1000毫秒减少一秒
                Thread.sleep(1000L);
                Message message = new Message();
                message.what = 0;
                payNew.handler.sendMessage(message);
                // The message goes out before the decrement, so the handler may draw the value
                // from either side of this tick.
                if(payNew.ready)
                {
                    payNew.countdownSeconds = payNew.countdownSeconds - 1;
                    // At zero or below, active ends this loop, ready makes the handler cancel
                    // payTimer, and payment error 104 is shown.
                    if(payNew.countdownSeconds <= 0)
                    {
                        payNew.ready = false;
                        payNew.active = false;
                        payNew.showPayError(104, "");
                    }
                }
            }
            catch(InterruptedException interruptedexception)
            {
                // An interrupt is only printed; the loop goes on while active stays true.
                interruptedexception.printStackTrace();
            }
        }
    }
}
