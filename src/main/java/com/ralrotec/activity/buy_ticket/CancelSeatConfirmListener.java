/*
 * Handles "是" on the cancel-seat prompt. It frees the tapped seat and possibly one neighbour, then
 * posts a refresh and closes the dialog.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class CancelSeatConfirmListener implements View.OnClickListener {
    final SeatSelectHelper helper;
    final int position;

    CancelSeatConfirmListener(SeatSelectHelper helper, int position) {
        this.helper = helper;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        helper.markSeatUnselected(position);
        // canCancelSeat set linkState before the dialog opened: 3 also frees position - 1 (left),
        // 4 also frees position + 1 (right), and any other value frees only the tapped seat.
        if (SeatSelectHelper.linkState == 3) {
            int scroll = position - 1;
            helper.markSeatUnselected(scroll);
        } else if (SeatSelectHelper.linkState == 4) {
            int scroll = position + 1;
            helper.markSeatUnselected(scroll);
        }
        helper.notifySeatsChanged();
        helper.confirmDialog.dismiss();
    }
}
