/*
 * Lists the audio on external storage from MediaStore, sorted by display name; tapping a song
 * confirms it through MusicItemClickListener. saveMusicPath writes the chosen path to
 * Settings.backgroundMusicFile and shows a tip. The cursor stays open for the list and the click
 * handler until onDestroy closes it, along with the preview player and the ad.
 */
package com.pelrolix.pakistan_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.io.OutputStreamWriter;

public class SetMusic extends Activity {

	Cursor cursor;
	int musicCount;
	MediaPlayer previewPlayer;
	ListView musicList;
	AdView adView;
	
	private AdapterView.OnItemClickListener itemClickListener = new MusicItemClickListener(this);

	private void loadMusic() {
		System.gc();
        // DATA holds the file path the click listener reads; a null selection returns every audio
        // row.
        final String[] columns = { MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION };

        final String where = null;

        final String order = MediaStore.Audio.Media.DISPLAY_NAME;

        cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where,
                null, order);
        musicCount = cursor.getCount();

		musicList = (ListView) findViewById(R.id.PhoneMusicList);
		musicList.setAdapter(new MusicListAdapter(this, getApplicationContext()));
		musicList.setOnItemClickListener(itemClickListener);

		previewPlayer = new MediaPlayer();

	}

	final void saveMusicPath(String path) {
		// If openFileOutput throws, writer stays null and the close in finally throws inside its
		// own catch.
		OutputStreamWriter writer = null;
		try {
			// The private mode replaces the file's contents, so only the last chosen path is kept.
			writer = new OutputStreamWriter(
					openFileOutput(
							Settings.backgroundMusicFile,
							MODE_PRIVATE));
			writer.write(path);
		} catch (Exception Ex) {
		} finally {
			try {
				writer.close();
			} catch (Exception Ex) {

			}
		}		
		
		AlertDialog tipDialog = new AlertDialog.Builder(this).create();
		tipDialog.setMessage(getString(R.string.musicplaytip));
		tipDialog.setButton(DialogInterface.BUTTON_POSITIVE, this
				.getString(android.R.string.ok), new CloseSetMusicClick(
				this));
		tipDialog.show();
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout must be set before loadMusic looks up the list view.
		setContentView(R.layout.setmusic);
		loadMusic();
		try {
			// A failed ad setup leaves adView null, which the lifecycle methods check.
			adView = Settings.setupBannerAd(this, (AdView)findViewById(R.id.adView));
		} catch(Exception Ex) {
			
		}
	}
	
	protected void onDestroy() {
		if(adView!=null) {
			adView.destroy();
		}
		if(cursor!=null) {
			cursor.close();
		}
		if(previewPlayer!=null) {
			previewPlayer.release();
		}
		super.onDestroy();
	}
	
	protected void onPause() {
		if(adView!=null) {
			adView.pause();
		}
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		if(adView!=null) {
			adView.resume();
		}
	}
}
