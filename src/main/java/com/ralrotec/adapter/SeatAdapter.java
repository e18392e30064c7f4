/*
 * Feeds a grid of seats from a SeatInfo array, where each cell is a SeatView sized to itemWidth by
 * itemHeight. getView picks the image from the seat's status: -1 is locked, 0 is free with an
 * image chosen by seat type, 10 is checked, and any other status shows the alternative locked
 * image. A checked seat is drawn by SeatView.setChecked, which reads the seat's labels back from
 * this adapter's array by position. Binding a free seat sets the static
 * SeatMapController.seatDataChanged flag.
 */
package com.ralrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SeatMapController;
import com.ralrotec.model.SeatInfo;
import com.ralrotec.util.StringUtils;

public class SeatAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
    /**
     * The seats are indexed by grid position, and SeatView reads this array directly by the same
     * index.
     */
    SeatInfo[] seats;
    private int itemWidth;
    private int itemHeight;
    public static String seatWNumKey = "seatWNum";
    public static String seatHNumKey = "seatHNum";
    public static String pointSeatKey = "pointseat";
    

	public SeatAdapter(Context context, SeatInfo[] seats, int itemWidth, int itemHeight) {
		super();
		this.context = context;
		this.seats = seats;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		inflater = LayoutInflater.from(context);
	}
	
	public int getItemWidth() {
		return itemWidth;
	}
	public SeatInfo getSeat(int position){
		return seats[position];
	}
	
	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * The new size is applied only when a cell is next bound, because getView sets the layout
	 * params on each bind.
	 */
	public void setItemWidth(int width) {
		this.itemWidth = width;		
	}
	
	public void setItemHeight(int height) {
		this.itemHeight = height;		
	}
	@Override
	public int getCount() {
		return seats.length;
	}

	@Override
	public Object getItem(int item) {
		return getSeat(item);
	}

	@Override
	public long getItemId(int id) {
		// Every seat reports id 0, so ids cannot tell seats apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SeatInfo seat = getSeat(position);
		SeatView imageView;
		if (view == null) {
			imageView = new SeatView(this, context);
			
		} else {
			// This cast depends on getView only ever returning SeatView cells.
			imageView = (SeatView) view;
		}
		imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setPadding(2, 2, 2, 2);
		switch (StringUtils.toInt(seat.getStatus())) {
        case -1: 
        	imageView.setImageResource(R.drawable.pic_seat_lock);
            break;                 
        case 0:
        	// For example, a free seat with type "3" shows the lover image, type "4" the sweet
        	// image, and any other type the normal seat image.
        	int tagType=StringUtils.toInt(seats[position].getType());
        	if(tagType == 3)
        	{
         		imageView.setImageResource(R.drawable.pic_seat_lover);
        	}
        	else if(tagType == 4)
        	{
        		imageView.setImageResource(R.drawable.pic_seat_sweet);	
        	}
        	else
        	{
        		imageView.setImageResource(R.drawable.pic_seat_normal);
        	}
        	// The flag is set on every bind of a free seat, including rebinds during scrolling.
        	SeatMapController.seatDataChanged = true;
            break;
        case 10:
        	// Status 10 draws a bitmap with the seat's labels instead of using a fixed drawable.
        	imageView.setChecked(position);
            break;
        default: 
        	imageView.setImageResource(R.drawable.pic_seat_lock_p);
        }
		
		return imageView;
	}
	
	
}
