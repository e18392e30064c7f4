/*
 * Click listener that qrPreviewClickListener sets on its QR dialog's content view. Any tap cancels
 * that dialog, and the listener keeps a reference to the preview listener that created it.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.AlertDialog;
import android.view.View;

class qrDialogCancelListener
    implements android.view.View.OnClickListener
{

    qrDialogCancelListener(qrPreviewClickListener qrpreviewclicklistener, AlertDialog alertdialog)
    {
        parent = qrpreviewclicklistener;
        dialog = alertdialog;
    }

    public void onClick(View view)
    {
        dialog.cancel();
    }

    final qrPreviewClickListener parent;
    final AlertDialog dialog;
}
