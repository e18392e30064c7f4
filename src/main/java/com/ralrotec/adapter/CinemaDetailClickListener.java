/*
 * Opens the detail screen for one cinema group. The group is looked up in owner.groups when the
 * click happens, not when the listener is created.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.model.Product;

class CinemaDetailClickListener implements View.OnClickListener {
    final CinemaExpandableAdapter owner;
    final int groupPosition;
    
    CinemaDetailClickListener(CinemaExpandableAdapter adapter, int position) {
        owner = adapter;
        groupPosition = position;
    }

    @Override
    public void onClick(View view) {
        owner.openCinemaDetail((Product)owner.groups.get(groupPosition));
    }
}
