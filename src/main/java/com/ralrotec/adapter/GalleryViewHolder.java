/*
 * Caches the poster, format tag, title, action button and overlay views of one
 * HotEventGalleryAdapter card. The holder is stored in the card's tag and reused when the gallery
 * recycles the view.
 */
package com.ralrotec.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.widget.GalleryButton;

final class GalleryViewHolder {
	final HotEventGalleryAdapter parent;

	GalleryViewHolder(HotEventGalleryAdapter hotEventGalleryAdapter) {
		parent = hotEventGalleryAdapter;
	}

	public ImageView posterView;
	public ImageView tagView;
	public TextView titleView;
	public GalleryButton actionButton;
	public RelativeLayout overlayLayout;

}
