/*
 * Completes the minus tap that TicketMinusTouchListener held back for an upgradable price: it
 * reaches the row's ticketType, countView and priceInfo through the parent listener and lowers the
 * shared counters as a direct removal does, with the clearing and row restoring added around it.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

/**
 * Positive button of the clear-other-types dialog: removes one ticket of this row's type and calls
 * clearLowerPriceItems.
 */
class ClearTypesConfirmListener
    implements android.view.View.OnClickListener
{
    final TicketMinusTouchListener parent;
    final MessageDialog dialog;

    ClearTypesConfirmListener(TicketMinusTouchListener minusListener, MessageDialog messagedialog)
    {
        super();
        parent = minusListener;
        dialog = messagedialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        // currentTicketType must be set before it indexes seatCounts and before the clearing and
        // restoring calls run.
        parent.ticketType.currentTicketType = StringUtils.toInt(parent.priceInfo.getTicketType());
        // Indexed by the row's ticket type, which must therefore be a valid seatCounts index.
        parent.ticketType.seatCounts[parent.ticketType.currentTicketType]--;
        parent.ticketType.clearLowerPriceItems(parent.priceInfo);
        // The count is read from the row's text, which both minus paths keep equal to priceInfo's
        // count.
        int i = StringUtils.toInt(parent.countView.getText().toString());
        // indexOf finds the first equal entry; if priceInfo is missing it returns -1 and the
        // remove below throws.
        int setCount = SelectSeatActivity.soldSeats.indexOf(parent.priceInfo);
        // Example: a count text of "3" becomes "2" in both the row view and priceInfo.
        int setCountTemp = i - 1;
        SelectSeatActivity.soldSeats.remove(setCount);
        parent.ticketType.selectedTicketCount--;
        parent.countView.setText((new StringBuilder()).append("").append(setCountTemp).toString());
        parent.priceInfo.setCount((new StringBuilder()).append("").append(setCountTemp).toString());
        // Runs last, after soldSeats, the counters, the row text and priceInfo's count have all
        // been lowered.
        parent.ticketType.restoreRowsForType(false, parent.priceInfo);
    }
}
