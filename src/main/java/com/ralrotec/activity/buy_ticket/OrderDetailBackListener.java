/*
 * Back button handler for the order detail screen. A click has the same effect as the system back
 * key, through onBackPressed.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

/**
 * 处理订单详情页返回按钮
 */
class OrderDetailBackListener implements View.OnClickListener {
    final OrderDetail_Success activity;

    OrderDetailBackListener(OrderDetail_Success ods) {
        activity = ods;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
