/*
 * Click listener that previews a ticket's QR code in a dialog. It joins serialNo and verifyCode
 * from Ticket_Code and checks them with StringUtils.fileExists. It then encodes the string as a
 * square bitmap and shows it in an AlertDialog. A qrDialogCancelListener on the dialog view closes
 * it again when tapped.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.StringUtils;

class qrPreviewClickListener
    implements android.view.View.OnClickListener
{

    qrPreviewClickListener(Ticket_Code ticketcode)
    {
        ticketCode = ticketcode;
    }

    public void onClick(View v)
    {
        // This stays null if the check fails or encoding throws, which skips the dialog.
        Bitmap bitmap = null;
        try
        {
            String content;
            if(StringUtils.fileExists(ticketCode.serialNo + ticketCode.verifyCode)){
                content = ticketCode.serialNo + ticketCode.verifyCode;
                // Each side is the screen width minus 50; a 720-pixel-wide screen gives a 670 by
                // 670 code.
                bitmap = ticketCode.encodeQrCode(content, CommonUtils.screenWidth - 50, CommonUtils.screenWidth - 50);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(bitmap != null)
        {
            android.view.View view = LayoutInflater.from(ticketCode).inflate(0x7f030080, null);
            AlertDialog alertdialog = (new android.app.AlertDialog.Builder(ticketCode)).create();
            ((ImageView)view.findViewById(0x7f0a0373)).setImageBitmap(bitmap);
            alertdialog.setView(view);
            alertdialog.show();
            // The listener is set after show and receives the dialog, so tapping the view cancels
            // that dialog.
            view.setOnClickListener(new qrDialogCancelListener(this, alertdialog));
        }
    }

    final Ticket_Code ticketCode;
}
