/*
 * Handles "是" on the link-seat prompt. It selects the tapped seat and the neighbour chosen by
 * linkState, then posts a refresh and closes the dialog. If the selection count captured when the
 * prompt was built is too high, it posts the over-limit message instead.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Message;
import android.view.View;

class SeatLinkConfirmListener implements View.OnClickListener {
    final SeatSelectHelper helper;
    final int selectedCount;
    final int position;

    SeatLinkConfirmListener(SeatSelectHelper helper, int selectedCount, int position) {
        this.helper = helper;
        this.selectedCount = selectedCount;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Two seats would be added, so 5 already chosen gives 7, past the six-seat cap, while 4
        // gives exactly 6 and passes.
        if (selectedCount >= 5) {
            Message msg = new Message();
            msg.what = 6;
            helper.host.activity.handler.sendMessage(msg);
            helper.confirmDialog.dismiss();
            return;
        }
        helper.markSeatSelected(position, null);
        if (SeatSelectHelper.linkState == 1) {
            int scroll = position - 1;
            helper.markSeatSelected(scroll, null);
        } else if (SeatSelectHelper.linkState == 2) {
            int scroll = position + 1;
            helper.markSeatSelected(scroll, null);
        }
        helper.notifySeatsChanged();
        helper.confirmDialog.dismiss();
    }
}
