/*
 * Caches the views of one hot-movie row so MovieAdapter can fill a recycled row without looking
 * them up again; the row keeps it in its tag.
 */
package com.ralrotec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotec.widget.GalleryButton;

/**
 * 
 * 实体类，用于保存热门电影在list中的view
 */
public class MovieViewHolder {
	public TextView titleView;
	public TextView subtitleView;
	public ImageView posterView;
	public TextView countView;
	public TextView formatView;
	public TextView scoreView;
	public GalleryButton buyButton;
	final MovieAdapter owner;

	public MovieViewHolder(MovieAdapter adapter) {
		this.owner = adapter;
	}
}
