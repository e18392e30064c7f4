/*
 * Feeds a Gallery of hot-event cards, one per Record in the list given at construction. Each card
 * shows its poster through the shared ImageLoader and a format badge chosen by the first character
 * of the format code. It also shows the title and an action button whose label depends on the
 * Record's booking info and remind status. Button taps go to GalleryItemClickListener, which calls
 * back into openCinemaList or the Tab1 held here.
 */
package com.ralrotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.R;
import com.ralrotec.Tab1;
import com.ralrotec.activity.CinemaListFromHotlist;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Record;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.GalleryButton;

import java.util.List;

public class HotEventGalleryAdapter extends BaseAdapter {
    private String tag = "GalleryImageAdapter";
    Context context;
    private List events;
    /**
     * Package-private so GalleryItemClickListener can forward reminder taps to it.
     */
    Tab1 tab;

    public HotEventGalleryAdapter(Context paramContext,
	    Drawable defaultDrawable, List paramList, Tab1 tab) {
	this.context = paramContext;
	this.events = paramList;
	this.tab = tab;
    }

    /**
     * The intent has no extras. The cinema id and movie name reach the next screen through static
     * fields on SelectSeatActivity, set before the activity starts.
     */
    void openCinemaList(Record event) {
	Intent localIntent = new Intent(this.context, CinemaListFromHotlist.class);

	SelectSeatActivity.cinemaId = event.getCinemaId();
	SelectSeatActivity.selectedSeatNames = event.getMovieName();
	StatHelper.logEvent(this.context, "LYEventTab1ToCinemaList",
		"LYEventTab1ToCinemaList");
	this.context.startActivity(localIntent);
    }

    public Record getMovie(int paramInt) {
	// Positions at or past getCount() give null instead of throwing.
	if (paramInt >= getCount())
	    return null;
	return (Record) this.events.get(paramInt);
    }

    public int getCount() {
	return this.events.size();
    }

    public Object getItem(int paramInt) {
	return getMovie(paramInt);
    }

    public long getItemId(int paramInt) {
	return paramInt;
    }

    public View getView(final int paramInt, View paramView,
	    ViewGroup paramViewGroup) {
	final Record event = getMovie(paramInt);
	GalleryViewHolder holder;

	if (paramView == null) {
	    holder = new GalleryViewHolder(this);
	    RelativeLayout view = (RelativeLayout) View.inflate(this.context,
		    R.layout.activity_main_hotevent_item, null);
	    holder.posterView = (ImageView) view
		    .findViewById(R.id.event_poster_iv);
	    holder.tagView = (ImageView) view.findViewById(R.id.event_tag_iv);
	    holder.titleView = (TextView) view.findViewById(R.id.event_title);
	    holder.overlayLayout = (RelativeLayout) view
		    .findViewById(R.id.event_overlay_layout);
	    holder.actionButton = (GalleryButton) view
		    .findViewById(R.id.event_button);
	    // Width and height in pixels come from CommonUtils.cinemaCount and CommonUtils.movieCount,
	    // applied once when the card is inflated.
	    Gallery.LayoutParams params = new Gallery.LayoutParams(
		    CommonUtils.cinemaCount, CommonUtils.movieCount);
	    view.setLayoutParams(params);
	    view.setTag(holder);
	    paramView = view;
	} else {
	    holder = (GalleryViewHolder) paramView.getTag();
	}

	// A format code starting with "4", for example, shows marks_imax. An unknown first character,
	// or an empty code, hides the badge. Each branch sets visibility because a reused card may
	// still show an old badge.
	if (StringUtils.isNotEmpty(event.getFormatCode())) {
	    String strFormat = event.getFormatCode().substring(0, 1);
	    LogUtil.verbose(this.tag, "strFormat:" + strFormat);
	    holder.tagView.setVisibility(View.VISIBLE);
	    if (strFormat.equals("3"))
		holder.tagView.setBackgroundResource(R.drawable.marks_3d);
	    else if (strFormat.equals("4"))
		holder.tagView.setBackgroundResource(R.drawable.marks_imax);
	    else if (strFormat.equals("5"))
		holder.tagView.setBackgroundResource(R.drawable.marks_imax_3d);
	    else {
		holder.tagView.setVisibility(View.GONE);
	    }
	} else {
	    holder.tagView.setVisibility(View.GONE);
	}
	// Reset on every bind, so a reused card doesn't keep alarm_bg from a Record whose reminder was
	// on.
	holder.actionButton
		.setBackgroundResource(R.drawable.button_home_quickbuy);
	// Without booking info the button defaults to the reminder label. Remind status "1" swaps in
	// alarm_bg and the cancel label, while "0", null or any other value keeps the default. With
	// booking info the button shows the buy label.
	if (event.getBookingInfo() == null) {
	    holder.actionButton.setText("上映提醒");
	    if (event.getRemindStatus() != null
		    && event.getRemindStatus().equals("0")) {
		holder.actionButton.setText("上映提醒");
	    } else if (event.getRemindStatus() != null
		    && event.getRemindStatus().equals("1")) {
		holder.actionButton.setBackgroundResource(R.drawable.alarm_bg);
		holder.actionButton.setText("取消提醒");
	    }
	} else
	    holder.actionButton.setText("购票");
	holder.titleView.setText(event.getMovieName());
	// A fresh listener on each bind carries the Record and position the card shows now.
	holder.actionButton.setOnClickListener(new GalleryItemClickListener(
		this, event, paramInt));

	holder.overlayLayout.setOnClickListener(new GalleryNoOpClickListener(
		this));

	// The image loads asynchronously into posterView; FIT_XY stretches it to the card's size.
	ImageLoader.getInstance().displayImage(event.getPosterUrl(),
		holder.posterView);
	LogUtil.verbose(this.tag,
		"posterInfo.getMovieUrl():" + event.getPosterUrl());
	holder.posterView.setScaleType(ImageView.ScaleType.FIT_XY);

	return paramView;
    }
}
