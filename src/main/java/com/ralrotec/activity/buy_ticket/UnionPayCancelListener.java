/*
 * Keeps the activity and the dialog it was built with; a tap dismisses that dialog and calls
 * nothing on the activity, so no payment step starts.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "取消" on the missing-plugin dialog: only closes it; the order stays unpaid.
 */
class UnionPayCancelListener implements View.OnClickListener {
    final SelectSeatActivity_network activity;
    final MessageDialog dialog;

    UnionPayCancelListener(SelectSeatActivity_network activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
