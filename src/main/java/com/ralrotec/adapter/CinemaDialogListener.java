/*
 * Handles a choice in a dialog listing the items of an OrderInfo. The clicked index selects one
 * item, which is passed as CINEMA_INFO to SelectMovies_by_tab2, started from the owning
 * CinemaAdapter's context.
 */
package com.ralrotec.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralrotec.activity.SelectMovies_by_tab2;
import com.ralrotec.model.OrderInfo;

import java.io.Serializable;

class CinemaDialogListener implements DialogInterface.OnClickListener {
	final OrderInfo cinemaInfo;
	final CinemaAdapter owner;

	CinemaDialogListener(CinemaAdapter adapter, OrderInfo cinemaDetail) {
		this.owner = adapter;
		this.cinemaInfo = cinemaDetail;
	}

	public void onClick(DialogInterface dialog, int pos) {
		Intent intent = new Intent(this.owner.context,
				SelectMovies_by_tab2.class);
		Bundle params = new Bundle();
		// pos is the index of the clicked dialog entry, so the dialog's entries must be in the
		// same order as items; an element that is not Serializable fails this cast with a
		// ClassCastException.
		params.putSerializable("CINEMA_INFO",
				(Serializable) this.cinemaInfo.items.get(pos));
		intent.putExtras(params);

		this.owner.context.startActivity(intent);
	}
}
