/*
 * Starts the activity's movie share on click, then logs an analytics event for it.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;
import com.ralrotec.config.StatHelper;

class ShareClickListener implements View.OnClickListener {
    final SelectSeat_Smallmap activity;

    ShareClickListener(SelectSeat_Smallmap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareMovie();
        StatHelper.logEvent(activity, "LYPlayShare");
    }
}
