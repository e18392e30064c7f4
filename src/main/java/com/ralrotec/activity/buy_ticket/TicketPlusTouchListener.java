/*
 * Works as the counterpart of the minus listener. Each tap checks, in order, that the ticket total
 * has not reached the number of selected seats, that selectedTicketCount is below ticketLimit, and
 * that the row's type is under its own limit; only then does it add one ticket and update every
 * shared counter. Once the add is done, reaching a type limit calls the page's row-hiding methods.
 * Every refusal shows a throttled toast and returns with no counter changed.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrotec.cinemacard.model.CardInfo;
import com.ralrotec.cinemacard.model.CardPriceInfo;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

/**
 * Touch listener for a price row's plus control: adds one ticket of this row's type only when the
 * seat total, the overall cap and the per-type limit all allow it.
 */
class TicketPlusTouchListener
    implements android.view.View.OnTouchListener
{
    /**
     * The page that holds the counters, the limits, and the toast and row-hiding methods this
     * listener calls.
     */
    final Ticket_CinemaCard_TicketType ticketType;
    final TextView countView;
    /**
     * This row's price entry; its count and ticket type are read and written on each tap.
     */
    final CardPriceInfo priceInfo;


    TicketPlusTouchListener(Ticket_CinemaCard_TicketType ticketcinemacard_tickettype, TextView textview, CardPriceInfo cardpriceinfo)
    {
        super();
        ticketType = ticketcinemacard_tickettype;
        countView = textview;
        priceInfo = cardpriceinfo;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Only ACTION_DOWN (0) acts, so a tap together with its move and up events adds once.
        if(motionevent.getAction() == 0)
        {
            // The count comes from this row's text; other rows' counts are not read.
            int orderCount = StringUtils.toInt(countView.getText().toString());//购票张数
            LogUtil.verbose("+++++++", (new StringBuilder()).append("selectTotalTicket:").append(ticketType.selectedTicketCount).toString());
            LogUtil.verbose("+++++++", (new StringBuilder()).append("SelectSeatMax:").append(ticketType.ticketLimit).toString());
            // Stops once the ticket total equals the number of selected seats, so there are never
            // more tickets than seats.
            if(SelectSeatActivity.selectedSeats.size() == ticketType.selectedTicketCount)
            {
                // Example: with 2 selected seats and 2 tickets already chosen, the toast names 2
                // and nothing is added.
                ticketType.showToastThrottled((new StringBuilder("很抱歉，本场次您选择的座位数为")).append(SelectSeatActivity.selectedSeats.size()).append("张。").toString());
                return false;
            } else
            if(ticketType.selectedTicketCount < ticketType.ticketLimit)
            {
                // The type is compared as the strings "2", "1" and "0"; any other type skips the
                // per-type check and is added.
                if(priceInfo.getTicketType().equals("2"))
                {
                    // Limits for types 1 and 2 are strings in CardInfo, so the count is turned
                    // into text and compared as a string.
                    if(("" + ticketType.seatCounts[StringUtils.toInt(priceInfo.getTicketType())]).equals(CardInfo.typeTwoLimit))
                    {
                        LogUtil.verbose("+++++++", (new StringBuilder("2222222:")).append(CardInfo.typeTwoLimit).toString());
                        // Example: with typeTwoLimit "2" and seatCounts[2] at 2 the texts match
                        // and the add is refused; the match is on exact text, so the limit must be
                        // written the way an int prints.
                        ticketType.showToastThrottled((new StringBuilder("很抱歉，本场次会员活动票您最多购买")).append(CardInfo.typeTwoLimit).append("张。").toString());
                        return false;
                    }
                } else
                if(priceInfo.getTicketType().equals("1"))
                {
                    LogUtil.verbose("+++++++", (new StringBuilder("1111111:")).append(CardInfo.typeOneLimit).toString());
                    // The same exact-text check, against typeOneLimit; the log above runs on every
                    // type-1 tap, refused or not.
                    if(("" + ticketType.seatCounts[StringUtils.toInt(priceInfo.getTicketType())]).equals(CardInfo.typeOneLimit))
                    {
                        ticketType.showToastThrottled((new StringBuilder("很抱歉，本场次会员票您最多购买")).append(CardInfo.typeOneLimit).append("张。").toString());
                        return false;
                    }
                } else
                if(priceInfo.getTicketType().equals("0"))
                {
                    LogUtil.verbose("+++++++", (new StringBuilder("000000:")).append(ticketType.zeroTicketCount).toString());
                    // The type 0 limit is the int zeroTicketCount and is compared numerically.
                    if(ticketType.seatCounts[StringUtils.toInt(priceInfo.getTicketType())] == ticketType.zeroTicketCount)
                    {
                        // Example: with zeroTicketCount 4 and seatCounts[0] at 4, a fifth type-0
                        // ticket is refused.
                        ticketType.showToastThrottled((new StringBuilder("很抱歉，本场次普通原价票您最多")).append(ticketType.zeroTicketCount).append("张。").toString());
                        return false;
                    }

                }
                // soldSeats, the row text, priceInfo's count, selectedTicketCount and seatCounts
                // all move together; the minus paths undo each of them.
                SelectSeatActivity.soldSeats.add(priceInfo);
                // soldSeats now holds this same priceInfo object once more per ticket, which is
                // what the minus path's indexOf and remove take back out.
                orderCount++;
                ticketType.selectedTicketCount++;
                countView.setText((new StringBuilder()).append("").append(orderCount).toString());//购票张数
                priceInfo.setCount((new StringBuilder()).append("").append(orderCount).toString());//购票张数
                // Incremented last, so the limit tests just below see the new count.
                ticketType.seatCounts[StringUtils.toInt(priceInfo.getTicketType())]++;
                // Reaching a non-zero type-2 limit calls hideUnselectedRows. Example: with a limit
                // of "3", the third tap makes seatCounts[2] 3. A limit of 0 never triggers it.
                if(priceInfo.getTicketType().equalsIgnoreCase("2") && ticketType.seatCounts[2] == StringUtils.toInt(CardInfo.typeTwoLimit) && StringUtils.toInt(CardInfo.typeTwoLimit) != 0)
                {
                    LogUtil.verbose("ttttttttt", "1111111122222222222222222");
                    // Passes true and this row's priceInfo to the page's row-hiding method for the
                    // type-2 limit.
                    ticketType.hideUnselectedRows(true, priceInfo);
                } else
                if(priceInfo.getTicketType().equalsIgnoreCase("1") && ticketType.seatCounts[1] == StringUtils.toInt(CardInfo.typeOneLimit) && SelectSeatActivity.seatRowCounts[1] != 0)
                {
                    // Example: with typeOneLimit "2", the second type-1 tap makes seatCounts[1] 2,
                    // and hideMemberTypeRows runs when seatRowCounts[1] is non-zero.
                    LogUtil.verbose("selectedticketTypeNum[1]", (new StringBuilder()).append("").append(ticketType.seatCounts[1]).toString());
                    ticketType.hideMemberTypeRows(true, priceInfo);
                }
            }else{
                // Reached when selectedTicketCount is not below ticketLimit; the number shown
                // comes from CardState.perCanBuy.
                ticketType.showToastThrottled((new StringBuilder("很抱歉，本场您最多购买")).append(CardState.perCanBuy).append("张").toString());
            }
            // Logs the list at verbose level after every down event, whether or not a ticket was
            // added.
            for(int i = 0; i < SelectSeatActivity.soldSeats.size(); i++) {
                LogUtil.verbose("+++++++++++", (new StringBuilder("add SelectSeatArrayList:")).append(((CardPriceInfo)SelectSeatActivity.soldSeats.get(i)).describe()).toString());
            }
        }
        // Returns false so the touch is not consumed.
        return false;
    }
}
