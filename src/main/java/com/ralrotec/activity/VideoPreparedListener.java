/*
 * Dismisses the player's loadingDialog once the media is prepared; this listener does not itself
 * start playback.
 */
package com.ralrotec.activity;

import android.media.MediaPlayer;

/**
 * The trailer is ready to play: the loading dialog goes.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final MyVideoPlayer player;

	VideoPreparedListener(MyVideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		player.loadingDialog.dismiss();
	}
}
