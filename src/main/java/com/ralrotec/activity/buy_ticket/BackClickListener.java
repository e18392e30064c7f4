/*
 * Click listener that makes any click act as a Back press on the held activity.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
