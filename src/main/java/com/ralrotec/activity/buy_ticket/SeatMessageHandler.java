/*
 * Runs seat-screen UI updates that the selection code posts as messages, dispatching on msg.what.
 * 1 plays the zoom scroll, 6 shows the six-seat limit toast, 2 refreshes price, button text and
 * seat list after a selection change, and 3 reacts to a layout change.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Handler;
import android.os.Message;

class SeatMessageHandler extends Handler {
    final SelectSeat_Smallmap activity;

    SeatMessageHandler(SelectSeat_Smallmap activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Six ints from selectWithScale in this order: tap x, tap y, then map width and
                // height before scaling and after scaling.
                int[] count = (int[]) msg.obj;
                activity.seatTouchHandler.scrollToPosition(count[0], count[1], count[2], count[3], count[4], count[5]);
                break;
            case 6:
                activity.showToast(~0, "抱歉,一次购买不能超过6个座位!");
                break;
            case 2:
                activity.refreshTotalPrice();
                // The button asks the user to pick seats until at least one is chosen, then reads
                // as the next step.
                if (SelectSeat_Smallmap.selectedSeats.size() > 0) {
                    activity.confirmButton.setText("下一步");
                } else {
                    activity.confirmButton.setText("请选择座位");
                }
                activity.refreshSeatList();
                break;
            case 3:
                activity.seatTouchHandler.onLayoutChanged();
                activity.seatTouchHandler.adjustScroll();
                activity.seatTouchHandler.hideThumbnailIfShown();
                // Once seatMapScale is at least 100, each message bumps it by one. At 130 a
                // one-time sold-out toast appears unless seatDataChanged is already set, and the
                // counter wraps back to 200 on reaching 100000.
                if (activity.seatTouchHandler.seatMapScale >= 100) {
                    activity.seatTouchHandler.seatMapScale++;
                    if (activity.seatTouchHandler.seatMapScale == 130 && !SeatMapController.seatDataChanged) {
                        activity.showToast(~0, "全场已售完，请选择其他场次");
                        SeatMapController.seatDataChanged = true;
                    }
                    if (activity.seatTouchHandler.seatMapScale >= 100000) {
                        activity.seatTouchHandler.seatMapScale = 200;
                    }
                }
                break;
        }
    }
}
