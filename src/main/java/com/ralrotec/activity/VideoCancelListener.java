/*
 * Stops the VideoView's playback before finishing, so loading that began for the trailer ends
 * together with the screen.
 */
package com.ralrotec.activity;

import android.content.DialogInterface;

/**
 * The loading dialog was cancelled: loading stops and the player closes.
 */
class VideoCancelListener implements DialogInterface.OnCancelListener {
	final MyVideoPlayer player;

	VideoCancelListener(MyVideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		player.videoView.stopPlayback();
		player.finish();
	}
}
