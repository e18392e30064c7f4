/*
 * Submits the chosen seats on click, then logs an analytics event. The click is dropped when it
 * counts as a double click, while the seat menu is showing, or while the legend overlay is
 * visible.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;

class SeatSubmitListener implements View.OnClickListener {
    final SelectSeat_Smallmap activity;

    SeatSubmitListener(SelectSeat_Smallmap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isDoubleClick()
                || activity.seatMenu.isShowing()
                || activity.overlayLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        activity.submitSeats();
        StatHelper.logEvent(activity, "LYSeatSubmit");
    }
}
