/*
 * Forwards a tap on the date grid to selectDate, using the tapped cell's position as the date
 * index. selectDate ignores cells whose group is null or has no date.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;
import android.widget.AdapterView;

/**
 * 日期选择点击
 */
class DateItemClickListener implements AdapterView.OnItemClickListener {
    final DateTimeSelector selector;

    DateItemClickListener(DateTimeSelector dateTimeSelector) {
        selector = dateTimeSelector;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selector.selectDate(position);
    }
}
