/*
 * Lists release reminders, each row showing the movie name, then a label followed by the reminder
 * time. The rows and the count come from the shared static ReminderCache.reminders, not from the
 * list given to the constructor. The display therefore follows whatever that cache holds when the
 * list is redrawn.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.api.request.ReminderCache;
import com.ralrotec.model.Record;

import java.util.List;

public class ReminderAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    Activity activity;
    private ListView listView;

    public ReminderAdapter(Activity activity, List orders, ListView listView) {
        // The list passed here only fills ArrayAdapter's own storage; getCount and getReminderAt
        // both ignore it.
        super(activity, 0, orders);
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listView = listView;
    }

    public Record getReminderAt(int position) {
        // Positions at or past the end of the cache return null.
        if(position >= getCount()) {
            return null;
        }
        return (Record) ReminderCache.reminders.get(position);
    }

    @Override
    public int getCount() {
        return ReminderCache.reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return getReminderAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Record rm = getReminderAt(position);
        ReminderViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.remider_menu_item, null);
            viewHolder = new ReminderViewHolder(this);
            viewHolder.posterView = (ImageView) convertView.findViewById(R.id.cinema_bookmark);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.cinema_info);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.remindText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReminderViewHolder) convertView.getTag();
        }

        viewHolder.titleText.setText(rm.getMovieName());
        // The label comes from the remind_time string resource and is followed directly by the
        // stored time.
        viewHolder.detailText.setText(activity.getText(R.string.remind_time)+rm.getRemindTime());
        return convertView;
    }
}
