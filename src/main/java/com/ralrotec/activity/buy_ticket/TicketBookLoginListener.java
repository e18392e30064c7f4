/*
 * Calls the activity's startLogin with the argument 33 when the login button is clicked, then logs
 * the activity's netUploadStep.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.util.LogUtil;

/**
 * 登录按钮
 */
class TicketBookLoginListener implements View.OnClickListener {
    final Ticket_Book activity;

    TicketBookLoginListener(Ticket_Book ticket_Book) {
        activity = ticket_Book;
    }

    @Override
    public void onClick(View v) {
        activity.startLogin(33);
        LogUtil.debug("card_login_btn", "netUploadStep:" + activity.netUploadStep);
    }
}
