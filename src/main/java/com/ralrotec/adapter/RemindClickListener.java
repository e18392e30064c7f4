/*
 * Handles a tap on an upcoming movie's reminder button by passing the movie and its list position
 * to the adapter's Tab1 through onWantToSee.
 */
package com.ralrotec.adapter;

import android.view.View;

import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Record;

/**
 *
 * 对ListView中即将放映的电影提醒进行监听
 */
class RemindClickListener implements View.OnClickListener {
    final Record movie;
    final SoonMovieAdapter owner;
    final int position;

    RemindClickListener(SoonMovieAdapter adapter, Record movie, int pos) {
        this.owner = adapter;
        this.movie = movie;
        this.position = pos;
    }

    public void onClick(View view) {
        this.owner.tab.onWantToSee(this.movie, this.position);
        // The stat event uses the adapter's activity as its context and is logged after the tab
        // has handled the tap.
        StatHelper.logEvent(owner.activity, "LYMovieSoonRemind");
    }
}
