/*
 * Click listener that shows a ticket's QR code in a dialog. It joins Ticket_Code's serialNo and
 * verifyCode into one string and checks it with StringUtils.fileExists. It then encodes the string
 * as a square bitmap and shows it in an AlertDialog built from a layout resource. A
 * cinemaCardLockTask on the dialog view cancels the dialog when tapped.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.StringUtils;

class cinemaCardSeatTask
    implements android.view.View.OnClickListener
{

    cinemaCardSeatTask(Ticket_Code ticketcode)
    {
        ticketCode = ticketcode;
    }

    public void onClick(View v)
    {
        // This stays null when the check fails or encoding throws, and then no dialog appears.
        Bitmap bitmap = null;
        try
        {
            String content;
            if(StringUtils.fileExists(ticketCode.serialNo + ticketCode.verifyCode)){
                content = ticketCode.serialNo + ticketCode.verifyCode;
                // Each side is the screen width minus 50; for a 1080-pixel-wide screen the code is
                // 1030 by 1030.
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
            // The listener is attached after show, so tapping the inflated view closes the dialog
            // it sits in.
            view.setOnClickListener(new cinemaCardLockTask(this, alertdialog));
        }
    }

    final Ticket_Code ticketCode;
}
