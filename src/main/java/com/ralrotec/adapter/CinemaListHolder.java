/*
 * Caches the name and address views of one CinemaListAdapter row, along with the adapter that owns
 * it.
 */
package com.ralrotec.adapter;

import android.widget.TextView;

public class CinemaListHolder {
    public TextView nameText;
    public TextView addressText;
    
    final CinemaListAdapter owner;
    
    
    public CinemaListHolder(CinemaListAdapter cinemaListAdapter){
        owner = cinemaListAdapter;
    }

}
