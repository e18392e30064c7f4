package com.ralrotec.activity.buy_ticket;

/**
 * The discount pay screen's handler: its countdown ticks, shown as cinemaDiscountHandler does.
 */
class PayHandler extends cinemaDiscountHandler
{
    PayHandler(Ticket_Pay_Cinema_Discount_Pay ticketpaycinemadiscountpay)
    {
        super(ticketpaycinemadiscountpay);
    }
}
