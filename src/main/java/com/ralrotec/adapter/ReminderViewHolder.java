/*
 * Caches the poster, title and detail views of one ReminderAdapter row. The fields are
 * package-visible for the adapter.
 */
package com.ralrotec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ReminderViewHolder {

    ImageView posterView;
    TextView titleText;
    TextView detailText;
    final ReminderAdapter owner;
    
    
    public ReminderViewHolder(ReminderAdapter remindAdapter){
        owner = remindAdapter;
    }
}
