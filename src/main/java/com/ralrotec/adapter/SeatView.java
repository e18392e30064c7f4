/*
 * Draws one seat cell for SeatAdapter's grid. A checked seat is shown as a copy of the
 * checked-seat drawable with the seat's top and bottom labels painted on it in white bold text.
 * The text positions and size are fractions of the bitmap width, so the layout scales with the
 * drawable. setChecked reads the seat from the owning adapter's array by grid position.
 */
package com.ralrotec.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.ralrotec.R;
import com.ralrotec.model.SeatInfo;
import com.ralrotec.util.LogUtil;

public class SeatView extends ImageView {
	
	private String fontFamily = "宋体";
	final SeatAdapter owner;
	
	public SeatView(SeatAdapter adapter ,Context context) {
		super(context);
		this.owner = adapter;
	}
	
	/**
	 * 
	 * @param topFont 上排字
	 * @param bottomFont 下排字
	 */
	private Bitmap drawSeatBitmap(String topFont,String bottomFont) {
		Resources resources = this.getResources();						
		// Resource bitmaps are decoded immutable and a Canvas needs a mutable bitmap, so the
		// drawing is done on an ARGB_8888 copy.
		Bitmap BMP=BitmapFactory.decodeResource(resources, R.drawable.pic_seat_checked),
				bmp=BMP.copy(Bitmap.Config.ARGB_8888, true); 
		
		int bmpWidth = bmp.getWidth(), 
				bmpHeight = bmp.getHeight();
			
		Canvas canvasTemp = new Canvas(bmp);			
		
		Paint p = new Paint();
		float baseX=0,baseX2=0;
			
		// Both baselines and the text size scale with the width. For a width of 100, the baselines
		// are 47.4 and 86.8, and the size is 86.8 − 47.4 − 2.6 = 36.8.
		float baseY=0.474f*bmpWidth , baseY2=0.868f*bmpWidth ;
		float font_size = baseY2-baseY-0.026f*bmpWidth;
		
		// Labels longer than two characters start further left. At width 100, "123" starts at x
		// 10.5 and "12" at x 22.4.
		if(topFont.length()>2){
			baseX =0.105f*bmpWidth ;
		}else{
			baseX= 0.224f*bmpWidth ;  
		}
		if(bottomFont.length()>2){
			baseX2 =0.105f*bmpWidth ;
		}else{
			baseX2= 0.224f*bmpWidth ;  
		}
		
		String familyName = fontFamily;  
		Typeface font = Typeface.create(familyName, Typeface.BOLD);  
		
		p.setColor(Color.WHITE);				
		p.setTypeface(font);
		p.setTextSize(font_size);  
		
		if(topFont.length()>2){
			canvasTemp.drawText(topFont , baseX,baseY, p);
		}else{
			canvasTemp.drawText(topFont , baseX,baseY, p);
		}
		if(bottomFont.length()>2){
			canvasTemp.drawText(bottomFont , baseX2,baseY2, p);
		}else{
			canvasTemp.drawText(bottomFont , baseX2,baseY2, p);
		}
		
		LogUtil.error("getNewBitMap","bmpWidth:"+bmpWidth);
		LogUtil.error("getNewBitMap","bmpHeight:"+bmpHeight);
		
		return bmp;
	}
	
	public void setChecked(int position)
	{
		// A new bitmap is decoded and drawn on every call, so each bind of a checked seat creates
		// its own bitmap.
		SeatInfo seat =this.owner.seats[position];
		this.setImageBitmap(drawSeatBitmap(seat.getTopLabel(),seat.getBottomLabel()));
	}

	public void setUnChecked(int position)
	{
		// The int is passed to setImageResource, so it is used as a drawable resource id.
		this.setImageResource(position);
	}
}
