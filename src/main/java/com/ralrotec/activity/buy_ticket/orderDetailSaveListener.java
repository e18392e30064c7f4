/*
 * Click listener that saves the order detail screen's ticket image and logs the LYOrderDetailAlbum
 * event.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.config.StatHelper;

class orderDetailSaveListener
    implements android.view.View.OnClickListener
{

    orderDetailSaveListener(OrderDetail_Success orderdetail_success)
    {
        orderDetail = orderdetail_success;
    }

    public void onClick(View view)
    {
        // Any failure while saving is caught and printed, so the event below is logged either way.
        try
        {
            orderDetail.saveTicketImage();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        StatHelper.logEvent(orderDetail, "LYOrderDetailAlbum");
    }

    final OrderDetail_Success orderDetail;
}
