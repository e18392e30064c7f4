/*
 * Built by TicketMinusTouchListener together with the dialog it shows; a tap leaves soldSeats,
 * seatCounts, selectedTicketCount and the row's count text as they were.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * Negative button of the same dialog: only dismisses it, and all counts stay unchanged.
 */
class ClearTypesCancelListener
    implements android.view.View.OnClickListener
{
    final TicketMinusTouchListener parent;
    final MessageDialog dialog;

    ClearTypesCancelListener(TicketMinusTouchListener minusListener, MessageDialog messagedialog)
    {
        super();
        parent = minusListener;
        dialog = messagedialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
