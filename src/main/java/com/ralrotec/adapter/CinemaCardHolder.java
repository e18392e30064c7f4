/*
 * Holds the views of one card-style list row together with the CinemaAdapter it belongs to; the
 * fields are package-private so the adapter can fill them.
 */
package com.ralrotec.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * list的实体类，决定每一个list item的构成，
 */
public class CinemaCardHolder {
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	TextView titleView;
	TextView subtitleView;
	TextView infoView;
	Button actionButton;
	final CinemaAdapter owner;

	public CinemaCardHolder(CinemaAdapter adapter) {
		this.owner = adapter;
	}
}
