/*
 * Renders payment card rows from a caller-supplied list and marks as default the row whose card
 * number and cinema id both match the values given to setDefaultCard. In cinema mode each row also
 * shows a hint, and only usable cards can be marked default. Otherwise the hint is hidden and a
 * lone card is always marked default. Row views are reused through a CinemaCardViewHolder kept in
 * each view's tag.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.model.CardInfo;
import com.ralrotec.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CinemaCardAdapter2 extends ArrayAdapter {
	private List cards = new ArrayList();
	private String defaultCardNumber;
	private String defaultCinemaId;
	private boolean isCinemaMode;

	private LayoutInflater inflater;

	public CinemaCardAdapter2(Activity activity, List resources, boolean isCinemaMode) {
		// The ArrayAdapter is built without a list; rows come from cards, which getCount reads
		// instead.
		super(activity, 0);
		inflater = LayoutInflater.from(activity);
		this.cards = resources;
		// defaultCinemaId stays null until setDefaultCard runs, so
		// card.cinemaId.equals(defaultCinemaId) is false for every card before then.
		defaultCardNumber = "";
		this.isCinemaMode = isCinemaMode;
	}

	public void setDefaultCard(String defaultCardNumber, String defaultCinemaId) {
		// Only stores the values: rows pick them up on their next getView, because this method
		// does not notify the list.
		this.defaultCardNumber = defaultCardNumber;
		this.defaultCinemaId = defaultCinemaId;
	}

	public int getCount() {
		return cards.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CardInfo card = (CardInfo) cards.get(position);
		CinemaCardViewHolder holder;
		// The holder is created only when a row is inflated and recycled rows reuse it from the
		// tag, so every branch below must set each text it uses.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_card_item, null);

			holder = new CinemaCardViewHolder(this);
			holder.cardNameText = (TextView) convertView.findViewById(R.id.cardName);
			holder.cardNumberText = (TextView) convertView.findViewById(R.id.cardNumber);
			holder.defaultLabel = (TextView) convertView.findViewById(R.id.defaultLabel);
			holder.imageView = (ImageView) convertView.findViewById(R.id.cardImage);
			holder.cinemaHintText = (TextView) convertView.findViewById(R.id.cinemaHint);
			convertView.setTag(holder);
		} else {
			holder = (CinemaCardViewHolder) convertView.getTag();
		}

		holder.cardNameText.setText(card.cardName);
		holder.cardNumberText.setText("卡号:" + card.cardNumber);

		if (isCinemaMode) {
			holder.cinemaHintText.setVisibility(View.VISIBLE);

			if (card.usable) {
				holder.cinemaHintText.setText("");
				LogUtil.debug("", "card.cinemaCardNum:"+card.cardNumber );
				LogUtil.debug("", "card.cinemaId"+card.cinemaId);
				LogUtil.debug("", "cineCardNumber_default_Pay"+defaultCardNumber);
				LogUtil.debug("", "cineCardCinemaId_default_Pay"+defaultCinemaId);
				
				// Both number and cinema id must match, so the same card number under another
				// cinema is not the default.
				if (card.cardNumber.equals(defaultCardNumber) && card.cinemaId.equals(defaultCinemaId)) {
					holder.defaultLabel.setText("默认");
				} else {
					holder.defaultLabel.setText("");
				}
			} else {
				holder.cinemaHintText.setText("不支持本场次");
				holder.defaultLabel.setText("");
			}
		} else {
			holder.cinemaHintText.setVisibility(View.GONE);
			// A single-card list marks that card default even when nothing matches.
			if (cards.size() == 1
					|| (card.cardNumber.equals(defaultCardNumber) && card.cinemaId.equals(defaultCinemaId))) {
				holder.defaultLabel.setText("默认");
			} else {
				holder.defaultLabel.setText("");
			}
		}
		return convertView;
	}
}
