/*
 * Opens the detail screen for one cinema row by passing its captured Product back to the owning
 * CinemaAdapter2's openCinemaDetail.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.model.Product;

class CinemaClickListener implements View.OnClickListener {
	final CinemaAdapter2 owner;
	final Product cinema;
	
	CinemaClickListener(CinemaAdapter2 adapter, Product cinema) {
		this.owner = adapter;
		this.cinema = cinema;
	}

	/**
	 * 跳到影院详情的activity
	 *
	 */
	public void onClick(View view) {
		owner.openCinemaDetail(this.cinema);
	}
}
