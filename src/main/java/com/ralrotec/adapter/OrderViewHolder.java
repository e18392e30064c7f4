/*
 * Caches the eight text views of one OrderListAdapter row, so getView can refill a recycled row
 * without searching the layout again.
 */
package com.ralrotec.adapter;

import android.widget.TextView;

public class OrderViewHolder {
    public TextView orderNoText;
    public TextView orderTimeText;
    public TextView itemText;
    public TextView statusText;
    public TextView tagText;
    public TextView validityText;
    public TextView countText;
    public TextView priceText;
    
    final OrderListAdapter owner;
    
    
    public OrderViewHolder(OrderListAdapter orderListAdapter){
        owner = orderListAdapter;
    }

}
