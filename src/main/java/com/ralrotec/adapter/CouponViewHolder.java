/*
 * A field-only view cache with no behaviour of its own; the view fields stay null until the
 * inflating code assigns them.
 */
package com.ralrotec.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.widget.GalleryButton;

/**
 * Caches one row's views so they are looked up once per inflated row. owner is the CouponAdapter
 * that created it.
 */
public class CouponViewHolder {
    public TextView titleText;
    public TextView timeText;
    public TextView priceText;
    
    public TextView seatsText;
    public TextView stateText;
    
    public RelativeLayout detailLayout;
    public GalleryButton galleryButton;
    public RelativeLayout rootLayout;
    final CouponAdapter owner;
    
    
    /**
     * The only place owner is set, since the field is final.
     */
    public CouponViewHolder(CouponAdapter cinemaAdapter){
        owner = cinemaAdapter;
    }

}
