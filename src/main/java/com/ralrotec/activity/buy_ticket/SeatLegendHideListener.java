/*
 * Hides the seat legend overlay on click, which also lets SeatSubmitListener accept clicks again.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

class SeatLegendHideListener implements View.OnClickListener {
    final SelectSeat_Smallmap activity;

    SeatLegendHideListener(SelectSeat_Smallmap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlayLayout.setVisibility(View.GONE);
    }
}
