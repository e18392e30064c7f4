/*
 * Handles "否" on the link-seat prompt: the tapped seat stays free, and the dialog is closed and
 * dropped so the next prompt builds a new one.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class SeatLinkDeclineListener implements View.OnClickListener {
    final SeatSelectHelper helper;

    SeatLinkDeclineListener(SeatSelectHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.confirmDialog != null) {
            helper.confirmDialog.dismiss();
            helper.confirmDialog = null;
        }
    }
}
