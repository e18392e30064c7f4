/*
 * Lists cinemas with one row each, showing name and address. Rows are reused through
 * CinemaListHolder.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.model.Product;

import java.util.ArrayList;
import java.util.List;

public class CinemaListAdapter extends ArrayAdapter {
    private List cinemas = new ArrayList();
    private Context context;
    private LayoutInflater inflater;

    public CinemaListAdapter(Activity activity, List products) {
        // No list is handed to ArrayAdapter. The count and the rows come from cinemas instead, so
        // changes must be made to that list.
        super(activity, 0);
        context = activity;
        inflater = LayoutInflater.from(context);
        cinemas = products;
    }
    
    @Override
    public int getCount() {
        return cinemas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CinemaListHolder viewHolder = null;
        // Read from cinemas, the same list that getCount measures.
        Product cinema = (Product) cinemas.get(position);
        
        // Inflates a new row and caches its two text views only when no recycled view is passed
        // in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cinema_menu_item, null);
            viewHolder = new CinemaListHolder(this);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.dealer_name);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.dealer_place);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CinemaListHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(cinema.getName());
        viewHolder.addressText.setText(cinema.getAddress());
        return convertView;
    }
}
