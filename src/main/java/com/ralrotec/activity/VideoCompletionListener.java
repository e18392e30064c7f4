/*
 * Answers the media player's completion callback by finishing MyVideoPlayer; playback is neither
 * restarted nor looped.
 */
package com.ralrotec.activity;

import android.media.MediaPlayer;

/**
 * The trailer has played to its end: the player closes.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final MyVideoPlayer player;

	VideoCompletionListener(MyVideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.finish();
	}
}
