/*
 * Draws one row per HallInfo of a show list and highlights the row whose id matches the selected
 * card. getView inflates a row once, caches its views in a holder kept as the view's tag, and on
 * every call rebinds all fields from the item at that position. setSelectedCard changes the
 * selected card, and the two static background ids, rewritten by each constructor, decide how
 * selected and other rows look. Position also matters: the first row shows the top part and the
 * last row hides the bottom part.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

/**
 * 
 * 场次列表
 */
public class SessionListAdapter extends ArrayAdapter{
	/**
	 * Static, so all instances share them, and every constructor call overwrites both.
	 */
	public static int selectedBackground;
	public static int normalBackground;
    private HallInfo selectedCard;
	private LayoutInflater inflater;
	private Typeface digitTypeface;
	
	/**
	 * Only stores the card; rows already on screen keep their old background until getView runs
	 * for them again, for example after notifyDataSetChanged.
	 */
	public void setSelectedCard(HallInfo selectedCard) {
		this.selectedCard = selectedCard;
	}
	
	/**
	 * card is the card highlighted at first. It must not be null, since getView compares its id on
	 * every row. The typeface is loaded from assets once per adapter, not per row.
	 */
	public SessionListAdapter(Activity activity, ArrayList list, HallInfo card) {
		// Resource 0 tells ArrayAdapter there is no default layout, which works because getView
		// here never calls super.
		super(activity, 0, list);
		this.inflater = LayoutInflater.from(activity);
		this.selectedCard = card;
		this.digitTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DS-DIGII.TTF");
		selectedBackground = R.color.app_bg_color1;
		normalBackground = R.drawable.cinema_list_item_bg_normal;
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		// Every list element must be a HallInfo, or this cast throws ClassCastException.
		HallInfo cinemaCard = (HallInfo) getItem(position);
		CinemaCardViewHolder holder;
		// A recycled view is used only through its tag, so it must be one this adapter inflated,
		// carrying the holder set below.
		if (view == null) {
			// Inflated with no parent, so the layout attributes of the XML root are not applied as
			// layout params.
			view = inflater.inflate(R.layout.cinema_card_list_item, null);
			holder = new CinemaCardViewHolder(this);
			holder.typeView = (TextView) view.findViewById(R.id.cinema_card_type);
			holder.indexView = (TextView) view.findViewById(R.id.cinema_card_index);
			holder.descView = (TextView) view.findViewById(R.id.cinema_card_desc);
			holder.setNameView = (TextView) view.findViewById(R.id.cinema_card_set_name);
			holder.expireView = (TextView) view.findViewById(R.id.cinema_card_expire);
			holder.numberView = (TextView) view.findViewById(R.id.cinema_card_number);
			holder.valueView = (TextView) view.findViewById(R.id.cinema_card_value);
			holder.soldValueView = (TextView) view.findViewById(R.id.cinema_card_sold_value);
			holder.statusView = view.findViewById(R.id.cinema_card_status);
			holder.bottomView = view.findViewById(R.id.cinema_card_bottom);
			holder.topView = view.findViewById(R.id.cinema_card_top);
			holder.lineView = (ImageView) view.findViewById(R.id.cinema_card_line);
			holder.redempTypeView = (ImageView) view.findViewById(R.id.cinema_card_redemp_type);
			view.setTag(holder);
		} else {
			holder = (CinemaCardViewHolder) view.getTag();
		}

		// Every field is set unconditionally so a recycled row shows nothing of its previous card.
		holder.typeView.setTypeface(digitTypeface);
		holder.typeView.setText(cinemaCard.getTypeName());
		// For an end time of 21:30 the line reads "21:30散场".
		holder.indexView.setText(cinemaCard.getEndTime() + "散场");
		holder.expireView.setText(cinemaCard.getExpireDate());
		// With 3 left of 10 this shows "余3/10".
		holder.numberView.setText("余" + cinemaCard.getRemainCount() + "/" + cinemaCard.getTotalCount());
		// The yuan sign is added before formatting, so formatPrice receives a string such as
		// "¥25".
		holder.valueView.setText(StringUtils.formatPrice("¥" + cinemaCard.getPrice()));
		holder.soldValueView.setText(StringUtils.formatPrice("¥" + cinemaCard.getOriginalPrice()));
		// setFlags replaces all paint flags with strike-through alone.
		holder.soldValueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.setNameView.setText(cinemaCard.getSetName());
		holder.descView.setText(cinemaCard.getDescription());

		// Visibility is first taken from showRedeemType. A redeem type of "0" then forces the
		// minus badge visible whatever showRedeemType said. getRedeemType must not return null.
		if (cinemaCard.special)
			holder.redempTypeView.setVisibility(View.VISIBLE);
		else
			holder.redempTypeView.setVisibility(View.INVISIBLE);
		// Clears any badge a recycled row may still carry, so only a redeem type of "0" ends with
		// the minus badge drawn.
		holder.redempTypeView.setBackgroundResource(0);
		if (cinemaCard.getRedeemType().equals("0")) {
			holder.redempTypeView.setVisibility(View.VISIBLE);
			holder.redempTypeView.setBackgroundResource(R.drawable.cinema_card_red_minus);
		}
		
		// The highlight follows the id, so a different object with the same id still shows as
		// selected.
		if(this.selectedCard.getId().equals(cinemaCard.getId())) {
			// selectedBackground is a color resource and normalBackground a drawable;
			// setBackgroundResource accepts either.
			view.setBackgroundResource(selectedBackground);
		}
		else {
			view.setBackgroundResource(normalBackground);
		}
		
		// Statuses 1, 2 and 3 each show their own stamp. Any other value hides it.
		if (cinemaCard.status == 1)
		{
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setBackgroundResource(R.drawable.cinemacard_sellout);
		}
		else if (cinemaCard.status == 2)
		{
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setBackgroundResource(R.drawable.cinemacard_over);
		}
		else if (cinemaCard.status == 3)
		{
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setBackgroundResource(R.drawable.cinemacard_stop);
		}
		else {
			holder.statusView.setVisibility(View.GONE);
		}

		// The last row hides its bottom part, and only row 0 shows the top part without the line.
		// With a single card both rules apply to the same row.
		if (this.getCount() - 1 == position)
			holder.bottomView.setVisibility(View.GONE);
		else
			holder.bottomView.setVisibility(View.VISIBLE);

		if (position == 0) {
			holder.topView.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.topView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
