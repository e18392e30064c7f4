/*
 * Click listener that cinemaCardSeatTask attaches to the QR code dialog's content view after
 * showing it; a tap cancels that dialog.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.AlertDialog;
import android.view.View;

class cinemaCardLockTask
    implements android.view.View.OnClickListener
{
    /**
     * This is the same dialog whose view carries this listener, so the listener closes its own
     * host.
     */
    final AlertDialog dialog;

    cinemaCardLockTask(cinemaCardSeatTask seatTask, AlertDialog alertdialog)
    {
        parent = seatTask;
        dialog = alertdialog;
    }

    public void onClick(View view)
    {
        dialog.cancel();
    }

    final cinemaCardSeatTask parent;
}
