/*
 * Loops while activity.isLoading is true. Every 25 ms it sends a message with what 3 to the
 * activity's handler and advances the seat map's thumbnail hide counter. An interrupt is only
 * printed, so the loop stops only when isLoading becomes false.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Message;

/**
 * 放映厅座位图后台线程
 */
class SeatMapRefreshRunnable implements Runnable {
    final SelectSeat_Smallmap activity;

    SeatMapRefreshRunnable(SelectSeat_Smallmap selectSeat_Smallmap) {
        activity = selectSeat_Smallmap;
    }

    @Override
    public void run() {
        while (activity.isLoading) {
            try {
                Thread.sleep(25L);
                Message msg = new Message();
                msg.what = 3;
                activity.handler.sendMessage(msg);
                activity.seatTouchHandler.updateThumbnailTimer();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
