/*
 * Shows the seat legend overlay on click and logs an analytics event for it;
 * SeatLegendHideListener hides it again.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;
import com.ralrotec.config.StatHelper;

class SeatLegendShowListener implements View.OnClickListener {
    final SelectSeat_Smallmap activity;

    SeatLegendShowListener(SelectSeat_Smallmap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlayLayout.setVisibility(View.VISIBLE);
        StatHelper.logEvent(activity, "LYSeatLegend");
    }
}
