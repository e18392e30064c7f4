/*
 * Item click handler for MyCardsList when it is opened to pick a pay card. Cards are read from the
 * static MyCardsList.cardList at the tapped position.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.model.CardInfo;

/**
 * A tap on a card in the list the pay page opens: a card that this show's cinema takes becomes
 * the default pay card and goes back to the pay page (result 365001, "MyCardsInfo"); another
 * card is refused.
 */
class CheckedCardItemClickListener implements AdapterView.OnItemClickListener {
	final MyCardsList activity;

	CheckedCardItemClickListener(final MyCardsList activity_) {
		activity = activity_;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CardInfo card = (CardInfo) MyCardsList.cardList.get(position);
		// A refused card leaves the list open and stores nothing.
		if (!card.usable) {
			activity.showToastThrottled("该卡不支持本场次");
			return;
		}
		SelectSeatActivity.cinemaInfo = card;
		// The card number and cinema id are saved in shared preferences as the default pay card.
		// This is in addition to setting SelectSeatActivity.cinemaInfo and returning the card in
		// the result.
		MyCardsList.getShareHelper().put("SHARE_CINEMA_CARDNUM_PAY", card.cardNumber);
		MyCardsList.getShareHelper().put("SHARE_CINEMA_ID_DEFAULT_PAY", card.cinemaId);
		activity.setResult(365001, new Intent().putExtra("MyCardsInfo", card));
		activity.finish();
	}
}
