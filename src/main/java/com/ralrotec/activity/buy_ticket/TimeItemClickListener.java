/*
 * Handles a tap on a session row of the date and session panel. A consecutive session saves its
 * row index and asks the activity to submit an order for the linked session id. Any other session
 * is selected at once, and the tapped row is highlighted.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;
import android.widget.AdapterView;

import com.ralrotec.adapter.SessionListAdapter;
import com.ralrotec.cinemacard.model.HallInfo;

/**
 * 放映时间点击
 */
class TimeItemClickListener implements AdapterView.OnItemClickListener {
    final DateTimeSelector selector;

    TimeItemClickListener(DateTimeSelector dateTimeSelector) {
        selector = dateTimeSelector;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        HallInfo selectCardInfo = (HallInfo) selector.timeList.get(position);
        if (selectCardInfo.consecutive) {
            // Saved before submitOrder. showSeatConfirmDialog and ConfirmSeatClickListener read
            // this index later.
            selector.pendingTimeIndex = position;
            selector.activity.submitOrder(selectCardInfo.getLinkedSessionId());
        } else {
            selector.selectTime(position);
            view.setBackgroundResource(SessionListAdapter.selectedBackground);
        }
    }
}
