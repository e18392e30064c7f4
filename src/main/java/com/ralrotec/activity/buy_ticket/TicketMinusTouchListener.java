/*
 * Each price row gets one of these along with its count view and CardPriceInfo, and every change
 * lands in state shared with Ticket_CinemaCard_TicketType and with the static lists of
 * SelectSeatActivity. A tap either removes a ticket at once, keeping soldSeats, seatCounts,
 * selectedTicketCount, the row text and priceInfo's count in step, or, for an upgradable price,
 * shows a yes/no dialog whose ClearTypesConfirmListener does the removal and the clearing. With a
 * count of 0, only the seatsChanged step in the switch runs.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrotec.cinemacard.model.CardInfo;
import com.ralrotec.cinemacard.model.CardPriceInfo;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

/**
 * Touch listener for a price row's minus control: removes one ticket of this row's ticket type, or
 * asks for confirmation first when the price is upgradable.
 */
class TicketMinusTouchListener
    implements android.view.View.OnTouchListener
{
    /**
     * The page that owns the counters, the seatsChanged flag, the upgrade check and the
     * row-clearing methods.
     */
    final Ticket_CinemaCard_TicketType ticketType;
    final TextView countView;
    /**
     * This row's price entry; its object identity is what soldSeats holds and what indexOf looks
     * for.
     */
    final CardPriceInfo priceInfo;

    TicketMinusTouchListener(Ticket_CinemaCard_TicketType ticketcinemacard_tickettype, TextView textview, CardPriceInfo cardpriceinfo)
    {
        super();
        ticketType = ticketcinemacard_tickettype;
        countView = textview;
        priceInfo = cardpriceinfo;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Acts only on ACTION_DOWN (0), so one tap changes the count once.
        if(motionevent.getAction() == 0)
        {
            // Read from the row's text rather than from priceInfo; both paths write the new value
            // back to both.
            int couponCount = StringUtils.toInt(countView.getText().toString());//购票张数
            // Only 0, 1 and 2 are handled below; any other value skips the switch, and a direct
            // removal then uses it as the seatCounts index.
            int ticketTypeValue = StringUtils.toInt(priceInfo.getTicketType());//票类
            // seatsChanged is set for type 0 always, for type 1 only when no type-0 rows are
            // counted, and for type 2 only when neither type 0 nor type 1 is.
            switch (ticketTypeValue){
                case 0://普通原价票
                    ticketType.seatsChanged = true;
                    int zeroLimit = ticketType.zeroTicketCount;
                    break;
                case 1://会员票
                    int typeOneLimitVal = StringUtils.toInt(CardInfo.typeOneLimit);//本场次最多可购张数
                    if(SelectSeatActivity.seatRowCounts[0] == 0){
                        ticketType.seatsChanged = true;
                    }
                    break;
                case 2://会员活动票
                    int typeTwoLimitVal = StringUtils.toInt(CardInfo.typeTwoLimit);//本场次最多可购张数
                    if(SelectSeatActivity.seatRowCounts[0] == 0 && SelectSeatActivity.seatRowCounts[1] == 0){
                        ticketType.seatsChanged = true;
                    }
                    break;
            }
            // Direct removal takes one matching entry out of soldSeats and lowers the per-type and
            // total counters together, so they stay equal. priceInfo must be present in soldSeats,
            // because remove(-1) throws.
            if((couponCount > 0) && (!ticketType.isPriceUpgradable(priceInfo)))
            {
                int i3 = SelectSeatActivity.soldSeats.indexOf(priceInfo);
                SelectSeatActivity.soldSeats.remove(i3);
                ticketType.seatCounts[ticketTypeValue]--;
                // Example: a row showing "2", with seatCounts[1] at 2 and selectedTicketCount at
                // 3, ends at "1", 1 and 2.
                ticketType.selectedTicketCount--;
                --couponCount;
                countView.setText((new StringBuilder()).append("").append(couponCount).toString());
                priceInfo.setCount((new StringBuilder()).append("").append(couponCount).toString());
                // Cleared after a direct removal, undoing whatever the switch set for this tap.
                ticketType.seatsChanged = false;
            } else
            if(couponCount > 0 && ticketType.isPriceUpgradable(priceInfo))
            {
                // Debug logging of the list as it stands before the dialog opens.
                for(int i = 0; i < SelectSeatActivity.soldSeats.size(); i++) {
                    LogUtil.debug("tishi zhi qian", (new StringBuilder("SelectSeatArrayList size:")).append(SelectSeatActivity.soldSeats.size()).append(" des:").append(((CardPriceInfo)SelectSeatActivity.soldSeats.get(i)).describe()).toString());
                }
                final MessageDialog dialog = new MessageDialog(ticketType, 0x7f09004d, 3);
                dialog.setMessage("若您修改当前票类已选票数，需要清空其他非活动票类已选票数，确认清空么？");
                // Both buttons receive this listener and the dialog, so the confirm path can reach
                // countView, priceInfo and ticketType and dismiss the dialog.
                dialog.setPositiveButton("是", new ClearTypesConfirmListener(this, dialog));
                dialog.setNegativeButton("否", new ClearTypesCancelListener(this, dialog));
                // The counters change only inside the confirm listener, so nothing later in this
                // onTouch reflects the user's answer.
                dialog.show();
            }
            // Logs the list at verbose level after every down event, whichever branch ran.
            for(int i = 0; i < SelectSeatActivity.soldSeats.size(); i++) {
                LogUtil.verbose("-----------jianshao", (new StringBuilder("SelectSeatArrayList:")).append(((CardPriceInfo)SelectSeatActivity.soldSeats.get(i)).describe()).toString());
            }
        }
        // Returns false so the touch is not consumed.
        return false;
    }
}
