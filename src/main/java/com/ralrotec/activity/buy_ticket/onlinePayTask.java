package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * Negative button of the same dialog: only dismisses it, and all counts stay unchanged.
 */
class onlinePayTask
    implements android.view.View.OnClickListener
{
    final couponPayTask parent;
    final MessageDialog dialog;

    onlinePayTask(couponPayTask couponpaytask, MessageDialog messagedialog)
    {
        super();
        parent = couponpaytask;
        dialog = messagedialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
