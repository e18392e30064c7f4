/*
 * Encodes the static ticketCodeHead followed by ticketCodeTail through owner.encodeQrCode as a
 * square of screen width minus 50 on each edge, then shows that image inside a dialog built on the
 * owner.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralrotec.R;
import com.ralrotec.config.CommonUtils;

/**
 * Shows the success page's pickup code (head + tail) as a QR code across the screen, in a dialog
 * that closes on a tap.
 */
class TicketQrClickListener implements View.OnClickListener {
	final OrderDetail_Success owner;

	TicketQrClickListener(final OrderDetail_Success owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Bitmap bitmap = null;
		// An encoding failure is printed and leaves bitmap null, so no dialog opens.
		try {
			bitmap = owner.encodeQrCode(OrderDetail_Success.ticketCodeHead + OrderDetail_Success.ticketCodeTail,
					CommonUtils.screenWidth - 50, CommonUtils.screenWidth - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			View view = LayoutInflater.from(owner).inflate(R.layout.view_big_qrcode, null);
			((ImageView) view.findViewById(R.id.big_qrcode_img)).setImageBitmap(bitmap);
			AlertDialog dialog = new AlertDialog.Builder(owner).create();
			dialog.setView(view);
			dialog.show();
			// The listener goes on the whole inflated view, not the image alone, and receives the
			// dialog it acts on.
			view.setOnClickListener(new qrDialogCancelListener(null, dialog));
		}
	}
}
