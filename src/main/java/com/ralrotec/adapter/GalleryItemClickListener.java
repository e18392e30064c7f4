/*
 * Handles the action button on a hot-event gallery card. A Record without booking info goes to the
 * tab's want-to-see handler along with its position. Any other Record makes the adapter open the
 * cinema list. Each path logs its own statistics event.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Record;

class GalleryItemClickListener implements View.OnClickListener {
	final HotEventGalleryAdapter adapter;
	final Record movie;
	final int position;

	GalleryItemClickListener(HotEventGalleryAdapter adapter, Record event,
			int paramInt) {
		this.adapter = adapter;
		this.movie = event;
		this.position = paramInt;
	}

	public void onClick(View view) {
		if (movie.getBookingInfo() == null) {
			adapter.tab.onWantToSee(movie, position);
			StatHelper.logEvent(adapter.context, "LYMovieSoonRemind");
		} else {
			StatHelper.logEvent(adapter.context, "LYMovieHotBuy");
			adapter.openCinemaList(movie);
		}
	}
}
