/*
 * Checks the booking form before submitting. The name is required only when CardState.mustName is
 * "1", and the mobile only when CardState.mustTel is "1". When it is not required, the mobile is
 * passed on unchecked even if filled in. A failed check returns without submitting; otherwise
 * submitBooking receives name, mobile and 34.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.util.StringUtils;

/**
 * 提交按钮
 */
class TicketBookSubmitListener implements View.OnClickListener {
    final Ticket_Book activity;

    TicketBookSubmitListener(Ticket_Book ticket_Book) {
        activity = ticket_Book;
    }

    @Override
    public void onClick(View view) {
        String name = activity.nameEdit.getText().toString();
        String mobile = activity.phoneEdit.getText().toString();
        if ((CardState.mustName.equals("1")) && (!StringUtils.isNotEmpty(name))) {
            // The toast goes through the activity's throttled helper, so repeated taps do not each
            // produce a new message.
            activity.showToastThrottled("请输入姓名");
            return;
        }
        if (CardState.mustTel.equals("1")) {
            if (!StringUtils.isNotEmpty(mobile)) {
                activity.showToastThrottled("请输入手机号");
                return;
            }
            // When mobile is required, submission also stops if checkPhone returns false.
            if (!activity.checkPhone()) {
                return;
            }
        }
        activity.submitBooking(name, mobile, 34);
    }
}
