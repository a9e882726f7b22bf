/*
 * Plays background music as a started service whose start requests toggle playback: a request
 * while music plays stops it, otherwise the chosen track starts. The player is static so isPlaying
 * can be queried without a service instance, and FlagWallpaper.windDisabled turns true when music
 * stops and false after a start attempt.
 */
package com.pelrolix.pakistan_free;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;

public class BGService extends Service {

	static MediaPlayer player;

	boolean completed=false;
	/**
	 * False when no player exists or the query throws.
	 */
	public static boolean isPlaying() {
		try {
			if(player!=null) {
				return player.isPlaying();
			}
		} catch(Exception Ex) {
		}
		return false;
	}


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {	
		
		player = new MediaPlayer();
		player.setLooping(false);
		player.setOnCompletionListener(new BGServiceCompletionListener(this));
	}
	
	@Override
	public void onDestroy() {
		if(player!=null) {
			if(player.isPlaying())
				player.stop();
			player.release();
			player = null;
			FlagWallpaper.windDisabled = true;
		}
	}

	@Override
	public void onStart(Intent i, int num) {
		if(player!=null) {
			int soundResId = getResources().getIdentifier(
					"anthem", "raw",
					this.getPackageName());
			
			String musicPath = "";
			if(Settings.musicChoice == 2) {
				musicPath = Settings.readMusicName(this);
			}
			
			if(player.isPlaying()) {
				player.reset();
				FlagWallpaper.windDisabled = true;
				completed=true;
			} else {
				try {
					// A player that finished must be reset to idle before setDataSource can be
					// called again.
					if(completed) {
						try {
							player.reset();
						} catch(Exception Ex) {
						}
					}
					// Choice 2 plays the saved path if that file exists, choice 1 the raw anthem
					// resource; other choices start nothing.
					if(Settings.musicChoice == 2 && (new File(musicPath)).exists()) {
						player.setDataSource(musicPath);
						player.prepare();
						player.start();
						completed=false;
					} else if(Settings.musicChoice == 1) {
						player.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + soundResId));
						player.prepare();
						player.start();
						completed=false;
					}
				} catch(Exception Ex) {
				}
				FlagWallpaper.windDisabled = false;
			}
		}
	}
}
