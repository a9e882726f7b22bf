/*
 * Live wallpaper service that runs FlagWallpaper through libGDX: onCreateApplication builds the
 * renderer with sensors, wakelock and touch disabled, and onCreateEngine loads the shared
 * preferences and returns the engine. Preference changes are reloaded into the renderer and raise
 * the static settingsChanged flag, which Flag3D also raises. A notification leading to the
 * settings screen can be shown, and onDestroy cancels it.
 */
package com.pelrolix.pakistan_free;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.v4.app.NotificationCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class LWPService2 extends AndroidLiveWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static boolean settingsChanged;
	public static boolean engineActive;

	static int currentFlag;
	static int previewShowCount = -1;

	FlagWallpaper game;

	/**
	 * With continuous rendering off, libGDX draws only on requested frames or input;
	 * resumeRendering turns it back on.
	 */
	final void pauseRendering() {
		Gdx.graphics.setContinuousRendering(false);
	}

	final void resumeRendering() {
		Gdx.graphics.setContinuousRendering(true);
	}

	public void showNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		CharSequence title = getString(R.string.app_name);
		long when = System.currentTimeMillis();
		Context context = getApplicationContext();
		CharSequence text = getString(R.string.changesettings);
		Intent intent = new Intent(this, Settings.class);
		intent.putExtra("noti", 1);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		// Id 1 is the one onDestroy cancels; auto-cancel removes the notification once it is
		// tapped.
		notificationManager.notify(1, new NotificationCompat.Builder(context)
				.setContentIntent(pendingIntent).setSmallIcon(R.drawable.noti)
				.setTicker(title).setWhen(when).setColor(Color.BLACK).setAutoCancel(true)
				.setContentTitle(title).setContentText(text).build());
	}

	public void onCreate() {
		super.onCreate();

	}

	public void onCreateApplication() {
		super.onCreateApplication();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = false;
		config.useCompass = false;
		config.useWakelock = false;
		config.useAccelerometer = false;
		config.getTouchEventsForLiveWallpaper = false;
		
		game=new FlagWallpaper(this);
		// wasPreviewing is set before initialize hands the renderer to libGDX.
		game.wasPreviewing=true;
		initialize(game, config);

	}

	public WallpaperService.Engine onCreateEngine() {
		// Runs on every engine creation, registering the listener and reloading all preferences
		// each time; null is passed as the renderer here, unlike onSharedPreferenceChanged.
		PreferenceManager.setDefaultValues(this, "alwp_flag3d.171", MODE_PRIVATE, R.xml.flagpref, false);
		SharedPreferences sp = getSharedPreferences(
				"alwp_flag3d.171", MODE_PRIVATE);
		sp.registerOnSharedPreferenceChangeListener(this);
		Settings.loadPreferences(sp, this, null, null);
			
		return new FlagWallpaperEngine(this);
	}

	public void onDestroy() {
		super.onDestroy();
		// game is null if onCreateApplication never ran.
		if (game != null) {
			game.dispose();
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
	}

	public void onSharedPreferenceChanged(
			SharedPreferences prefs, String key) {
		// Reloads only the changed key, passing the renderer, then raises settingsChanged for code
		// that checks it.
		Settings.loadPreferences(prefs, this, game, key);
		settingsChanged = true;
	}

}
