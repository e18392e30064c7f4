/*
 * Keeps the activity, the dialog and the result string given at construction; the dialog always
 * closes, and only a success result leads on to submitTicketOrder.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.widget.MessageDialog;

/**
 * "确定" on the UnionPay result dialog: closes it, and after a payment that went through asks
 * the server for the order's result.
 */
class PayResultDialogListener implements View.OnClickListener {
    final SelectSeatActivity_network activity;
    final MessageDialog dialog;
    final String payResult;

    PayResultDialogListener(SelectSeatActivity_network activity, MessageDialog dialog, String payResult) {
        this.activity = activity;
        this.dialog = dialog;
        this.payResult = payResult;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The comparison ignores case, so "SUCCESS" also counts; a null payResult throws here.
        if (payResult.equalsIgnoreCase("success")) {
            activity.submitTicketOrder();
        }
    }
}
