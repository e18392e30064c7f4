/*
 * Handles "否" on the cancel-seat prompt: no seat changes, and the dialog is closed and dropped so
 * the next prompt builds a new one.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class CancelSeatDeclineListener implements View.OnClickListener {
    final SeatSelectHelper helper;

    CancelSeatDeclineListener(SeatSelectHelper helper) {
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
