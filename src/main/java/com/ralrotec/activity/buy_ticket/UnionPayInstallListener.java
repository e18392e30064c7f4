/*
 * Works on the same dialog as UnionPayCancelListener: it dismisses first, then passes the activity
 * as context to UPPayAssistEx.openPayHelp.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.widget.MessageDialog;
import com.unionpay.UPPayAssistEx;

/**
 * "确定" on the missing-plugin dialog: closes it and opens the UnionPay plugin's installer.
 */
class UnionPayInstallListener implements View.OnClickListener {
    final SelectSeatActivity_network activity;
    final MessageDialog dialog;

    UnionPayInstallListener(SelectSeatActivity_network activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        UPPayAssistEx.openPayHelp(activity);
    }
}
