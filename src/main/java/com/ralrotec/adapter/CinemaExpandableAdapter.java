/*
 * Drives an expandable list in which each group is a cinema (Product) and each child is one
 * screening (HallInfo). children is indexed like groups: children.get(g) is the ArrayList of
 * screenings for group g, so both lists must keep the same length and order. Group rows show name,
 * address and distance, with a button that opens CinemaDetail through openCinemaDetail. Child rows
 * show time, hall, seats, prices, film format and status badges, plus connector lines that depend
 * on the row's place in the list.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.CinemaDetail;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Product;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CinemaExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Package-visible so CinemaDetailClickListener can fetch the clicked cinema.
     */
    ArrayList groups = new ArrayList();
    private List children = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    private Activity activity;
    private Typeface digitFont;

    /**
     * The context must be an Activity because it is cast below. The font is loaded from the assets
     * once and reused for every child row.
     */
    public CinemaExpandableAdapter(Context context, ArrayList groups, List children) {
    	this.groups = groups;
    	this.children = children;
    	this.context = context;
        digitFont = Typeface.createFromAsset(context.getAssets(), "fonts/DS-DIGII.TTF");
        activity = (Activity) context;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Logs the event, then starts CinemaDetail with the cinema id under "CinemaId" and the whole
     * Product serialized under "CINEMA_INFO".
     */
    final void openCinemaDetail(Product cinema) {
        StatHelper.logEvent(context, "LYMovieCinemaCinemaDetail");
        Intent detailIntent = new Intent(context, CinemaDetail.class);
    	detailIntent.putExtra("CinemaId", cinema.getId());
    	Bundle bundle = new Bundle();
        bundle.putSerializable("CINEMA_INFO", cinema);
        detailIntent.putExtras(bundle);
        context.startActivity(detailIntent);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Does no bounds check, so an out-of-range group or child index throws.
        return ((ArrayList) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CinemaSessionHolder viewHolder = null;
        // Every inner list must hold only HallInfo objects, since each child is cast here.
        final HallInfo hallInfo = (HallInfo) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cinema_detail_item, null);
            viewHolder = new CinemaSessionHolder(this);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.common_menu_item_icon);
            viewHolder.endTimeText = (TextView) convertView.findViewById(R.id.time_end_view);
            viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.common_menu_line_two);
            viewHolder.formatText = (TextView) convertView.findViewById(R.id.cinema_hall_dimensional);
            viewHolder.hallNameText = (TextView) convertView.findViewById(R.id.cinema_hall_name);
            viewHolder.seatsText = (TextView) convertView.findViewById(R.id.cinema_hall_remaining);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.discount_price);
            viewHolder.originalPriceText = (TextView) convertView.findViewById(R.id.discount_original_price);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.cinema_hall_bookmark);
            viewHolder.bottomLine = (View) convertView.findViewById(R.id.line_bottom);
            viewHolder.topLine = (View) convertView.findViewById(R.id.line_top);
            viewHolder.pointView = (ImageView) convertView.findViewById(R.id.pot_cup);
            viewHolder.tagView = (ImageView) convertView.findViewById(R.id.time_interval_bookmark);
            viewHolder.endLine = (ImageView) convertView.findViewById(R.id.time_interval_end);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CinemaSessionHolder) convertView.getTag();
        }

        viewHolder.titleText.setTypeface(digitFont);
        viewHolder.titleText.setText(hallInfo.getTitle());

        // Appends the label that marks the end time of the show.
        viewHolder.endTimeText.setText(hallInfo.getEndTime()+"散场");
        viewHolder.subtitleText.setText(hallInfo.getSubtitle());

        viewHolder.hallNameText.setText(hallInfo.getHallName());
        viewHolder.seatsText.setText("余"+hallInfo.getSeatsLeft()+"/"+hallInfo.getSeatsTotal());


        // Here the currency sign is added before formatMoney runs. The original price is formatted
        // first and then prefixed with its label, and the whole original-price string is struck
        // through.
        viewHolder.priceText.setText(StringUtils.formatMoney("¥" + hallInfo.getPrice()));
        String str = "原价¥" + StringUtils.formatMoney(hallInfo.getOriginalPrice());
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new StrikethroughSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.originalPriceText.setText(ss);

        // Maps the screening type to a format suffix: 3, 4 and 5 give 3D, IMAX and IMAX3D, 2 gives
        // the film label, and any other value gives the digital label.
        if(hallInfo.type == 3) {
            viewHolder.formatText.setText("/3D");
        } else if(hallInfo.type == 4) {
            viewHolder.formatText.setText("/IMAX");
        } else if(hallInfo.type == 5) {
            viewHolder.formatText.setText("/IMAX3D");
        } else if(hallInfo.type == 2) {
            viewHolder.formatText.setText("/胶片");
        } else {
            viewHolder.formatText.setText("/数字");
        }

        // Visibility follows special first. The background is then reset so a recycled row drops
        // the member badge. Flag "0" overrides both and shows the member badge even when special
        // is false.
        if(hallInfo.special) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        
        viewHolder.tagView.setBackgroundResource(R.color.special_badge);
        if (hallInfo.getFlag().equals("0")) {
        	viewHolder.tagView.setVisibility(View.VISIBLE);
        	viewHolder.tagView.setBackgroundResource(R.drawable.coupon_member);
        }
        
        // Status 1, 2 and 3 select the alert, full and stopped icons; any other status hides the
        // icon.
        if(hallInfo.status == 1) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setBackgroundResource(R.drawable.user_cinama_alert);
        } else if(hallInfo.status == 2) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setBackgroundResource(R.drawable.user_cinama_full);
        } else if(hallInfo.status == 3) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setBackgroundResource(R.drawable.user_cinama_stop);
        } else  {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        // The last screening of a group drops its bottom line. The end line appears only on the
        // last screening of the last group: with groups of 3 and 2 screenings, only child 1 of
        // group 1 shows it.
        if (((ArrayList) children.get(groupPosition)).size() -1 == childPosition) {
            viewHolder.bottomLine.setVisibility(View.GONE);
            if (groupPosition == children.size() -1) {
                viewHolder.endLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.endLine.setVisibility(View.GONE);
            }
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
            viewHolder.endLine.setVisibility(View.GONE);
        }

        // The first screening of a group gets the top line; each later one gets the dot instead.
        if (childPosition == 0) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.pointView.setVisibility(View.GONE);
        } else {
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.pointView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ArrayList)children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CinemaGroupHolder viewHolder = null;
        // Every group must be a Product, since it is cast here.
        Product cinema = (Product)getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_main_item, null);
            viewHolder = new CinemaGroupHolder(this);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.dealer_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.dealer_place);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.movie_subtitle);
            viewHolder.actionButton = (Button) convertView.findViewById(R.id.movie_order);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.dealer_icon);
            viewHolder.badgeView = (ImageView) convertView.findViewById(R.id.movie_bookmark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CinemaGroupHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(cinema.getName());
        viewHolder.addressView.setText(cinema.getAddress());
        String subtitle = "";
        // getPrice holds the distance in metres. Below 1000 it is shown as is; otherwise it is
        // divided by 1000 and passed through AppUtil.roundTo. For example, 850 gives "850 m", 2500
        // enters roundTo as 2.5, and any rounded value above 100 shows ">100km".
        if(cinema.getPrice() < 1000) {
            subtitle = cinema.getPrice() + " m";
        } else if(cinema.getPrice() >= 1000) {
            Double  distance = AppUtil.roundTo(Double.valueOf(cinema.getPrice().doubleValue() / 1000).doubleValue(), 1, 0);
            if(distance > 100) {
                subtitle = ">100km";
            } else {
                subtitle = distance + " km";
            }
        }
        viewHolder.subtitleView.setText(subtitle);
        // A new listener on each bind ties the button to this row's group position.
        viewHolder.actionButton.setOnClickListener(new CinemaDetailClickListener(this, groupPosition));
        // The badge shows only on the last group, and only while that group is collapsed.
        if (isExpanded) {
            viewHolder.badgeView.setVisibility(View.GONE);
        } else {
        	if (groupPosition == (children.size() -1)) {
        		viewHolder.badgeView.setVisibility(View.VISIBLE);
        	} else {
        		viewHolder.badgeView.setVisibility(View.GONE);
        	}
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets child rows receive clicks.
        return true;
    }
}
