/*
 * Flags the music service's playback as finished, so its next start request resets the player
 * first.
 */
package com.pelrolix.pakistan_free;

import android.media.MediaPlayer;

class BGServiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final BGService service;

	BGServiceCompletionListener(BGService bgservice) {
		service = bgservice;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		service.completed = true;
	}
}
