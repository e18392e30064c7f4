/*
 * Holds the name, address, distance and booking-button views of one row, plus the CinemaAdapter2
 * that created it.
 */
package com.ralrotec.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 *
 * list的实体类，决定每一个list item的构成，
 */
public class CinemaViewHolder {
    public TextView nameView;
    public TextView addressView;
    public TextView distanceView;
    public Button bookButton;
    final CinemaAdapter2 owner;

    public CinemaViewHolder(CinemaAdapter2 adapter) {
        this.owner = adapter;
    }
}
