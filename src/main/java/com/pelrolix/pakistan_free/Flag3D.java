/*
 * Main activity that embeds the FlagWallpaper renderer as a libGDX view above a banner ad, wires
 * the menu buttons, and reloads settings whenever the shared preferences change. Touches go both
 * to the renderer and to a tap gesture detector. Pausing stops the music service and tells the
 * renderer its services are inactive. Resuming reactivates them and starts the share button
 * blinking when that button exists. On the first resume it opens the settings screen if this app
 * is already the live wallpaper.
 */
package com.pelrolix.pakistan_free;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class Flag3D extends AndroidApplication implements
		SharedPreferences.OnSharedPreferenceChangeListener, View.OnTouchListener {

	static {
		// Loads the native cloth3d library once when the class is first initialized, before any
		// instance exists.
		System.loadLibrary("cloth3d");
	}

	private static int selectedFlag = -1;
	
	FlagWallpaper game;
	
	AdView adView;
	Button newFlagButton;
	
	/**
	 * Static, so it survives activity recreation; onCreate sets it back to 0 and onResume
	 * increments it.
	 */
	private static int resumeCount;
	private Animation animUp;
	private Animation animDown;
	LinearLayout menuLayout;
	LinearLayout plusLayout;
	private GestureDetector gestureDetector;
	
	/**
	 * Posted 100 ms after each resume and removed on pause, only while newFlagButton exists.
	 */
	private final Runnable blinkTask = new FlagBlinkRunnable(this);
    final Handler handler = new Handler();
    
    boolean firstRun;
    
    boolean blinkDim;

	final void showDownloadDialog() {
		new AlertDialog.Builder(this).setMessage(
				R.string.downloadwarn)
				.setTitle(R.string.download).setCancelable(true).setPositiveButton(
						android.R.string.ok, new OpenFlagListClick(this))
				.setNegativeButton(android.R.string.cancel,
						new EmptyDialogClick(this)).create().show();
		
	}

	/**
	 * Hides menuLayout and shows plusLayout; openMenu does the reverse.
	 */
	final void closeMenu() {

		// Both animations are reloaded on every call; animUp is attached before the menu is
		// hidden.
		animUp = AnimationUtils.loadAnimation(this, R.anim.anim_up);
		animDown = AnimationUtils.loadAnimation(this, R.anim.anim_down);
		menuLayout.setAnimation(animUp);
		menuLayout.setVisibility(View.GONE);
		plusLayout.setVisibility(View.VISIBLE);
	}

	final void openMenu() {

		animUp = AnimationUtils.loadAnimation(this, R.anim.anim_up);
		animDown = AnimationUtils.loadAnimation(this, R.anim.anim_down);
		menuLayout.setVisibility(View.VISIBLE);
		plusLayout.setVisibility(View.GONE);
		menuLayout.setAnimation(animDown);
	}

	private void onReturn() {
	}

	private void onResumeHook() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which runs below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// Must run before setContentView so the layout inflates with the English locale when
		// useDeviceLanguage is false.
		if (!Settings.useDeviceLanguage) {
			Resources res = this.getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = new Locale("en");
			res.updateConfiguration(conf, dm);
		}
		setContentView(R.layout.flag);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.flagmain);
		
		// If ad setup throws, adView stays null and the lifecycle methods skip it.
		try {
			AdView adView = (AdView)findViewById(R.id.adView);
			this.adView = Settings.createBannerAd(this, mainLayout, adView);
		} catch(Exception Ex) {
			
		}
		
		// With readAgain false, the defaults from flagpref are applied only if they have not been
		// applied before.
		PreferenceManager.setDefaultValues(this,
				"alwp_flag3d.171", MODE_PRIVATE, R.xml.flagpref,
				false);
		SharedPreferences sp = getSharedPreferences(
				"alwp_flag3d.171", MODE_PRIVATE);
		sp.registerOnSharedPreferenceChangeListener(this);
		// Settings are loaded before the renderer exists, so no game is passed here; later changes
		// pass it through onSharedPreferenceChanged.
		Settings.loadPreferences(sp, this, null, null);

		game = new FlagWallpaper(Flag3D.this);

		// initializeForView returns the libGDX render surface, which is placed at the top, full
		// width, above the ad view.
		View gameView = initializeForView(game, false);

		gameView.setFocusable(true);

		gameView.setOnTouchListener(this);

		RelativeLayout.LayoutParams flagLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		flagLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		flagLayout.addRule(RelativeLayout.ABOVE, R.id.adView);
		mainLayout.addView(gameView, flagLayout);

		Button settingsButton = (Button) findViewById(R.id.settings);
		settingsButton.setOnClickListener(new OpenSettingsClick(this));

		Button wallpaperButton = (Button) findViewById(R.id.wallpaper);
		wallpaperButton.setOnClickListener(new SetWallpaperClick(this));

		Button downloadButton = (Button) findViewById(R.id.download);
		downloadButton.setOnClickListener(new SaveClick(this));

		Button snapButton = (Button) findViewById(R.id.snap);
		snapButton.setOnClickListener(new EnableFlagClick(this));

		Button noAdButton = (Button) findViewById(R.id.killads);
		noAdButton.setOnClickListener(new KillAdsClickListener(this));
		
		if(!FlagWallpaper.isFreeVersion(this)) {
			noAdButton.setVisibility(View.GONE);
		}

		Button exitButton = (Button) findViewById(R.id.exit);
		exitButton.setOnClickListener(new ExitClick(this));		
		
		Button openMenuButton = (Button) findViewById(R.id.openmenu);
		openMenuButton.setOnClickListener(new SecondaryActionClick(this));
		
		Button closeMenuButton = (Button) findViewById(R.id.closemenu);
		closeMenuButton.setOnClickListener(new ClearClick(this));
		
		// The menu and plus bars are raised above the render view; menuLayout must be found before
		// the share branch, which may remove a button from it.
		menuLayout = (LinearLayout) findViewById(R.id.flagmenu);
		mainLayout.bringChildToFront(menuLayout);
		plusLayout = (LinearLayout) findViewById(R.id.flagplus);
		mainLayout.bringChildToFront(plusLayout);

		final String sharePackage = Settings.readAssetProperty(this, "sharenew.txt", "pkg");
		newFlagButton = (Button) findViewById(R.id.newflag);
		// With a package name in the asset, the button label is upper-cased and starred, e.g.
		// 'New' becomes '*NEW*'; otherwise the button is removed and nulled, which also turns off
		// blinking.
		if(sharePackage!=null && sharePackage.length()>0) {
			newFlagButton.setText("*"+newFlagButton.getText().toString().toUpperCase()+"*");
			newFlagButton.setOnClickListener(new ShareClickListener(this, sharePackage));
		} else {
			menuLayout.removeView(this.newFlagButton);
			newFlagButton = null;
		}
		plusLayout.setVisibility(View.GONE);
		
		gestureDetector=new GestureDetector(this,new SingleTapListener(this));
		
        firstRun=true;
		
		resumeCount = 0;
		selectedFlag = -1;
		Settings.interstitialCounter=0;
	}

	@Override
	protected void onDestroy() {
		if(adView!=null) {
			adView.destroy();
		}
		super.onDestroy();
		// Mirrors the registration in onCreate; the game is disposed last, once the listener can
		// no longer call into it.
		getSharedPreferences("alwp_flag3d.171", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		game.dispose();
	}

	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back opens an exit confirmation instead of closing at once and menu toggles the menu
		// bar; both are consumed, while other keys fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Settings.showDialog(this, getString(R.string.exit),
					getString(R.string.exitcfm), null, true, true);
			return true;
		} else if(keyCode==KeyEvent.KEYCODE_MENU) {
			if(menuLayout.getVisibility()==View.VISIBLE) {
				closeMenu();
			} else {
				openMenu();
			}
			return true;
		} 	else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		if(adView!=null) {
			adView.pause();
		}
		if(this.newFlagButton!=null) {
			handler.removeCallbacks(blinkTask);
		}
		super.onPause();
		// Stopping BGService ends any music, since its onDestroy releases the player.
		Intent intent1 = new Intent(this, BGService.class);
		Flag3D.this.stopService(intent1);
		game.setServicesActive(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null) {
			adView.resume();
		}
		game.setServicesActive(true);
		onResumeHook();
		
		// Only on the first resume after creation: if the active live wallpaper belongs to this
		// package, the settings screen opens with a hint toast.
		if (firstRun) {
			// retrieve current wallpaper
			final WallpaperManager wm = WallpaperManager.getInstance(this);
			WallpaperInfo wpInfo = wm.getWallpaperInfo();
			if(wpInfo!=null && wpInfo.getPackageName().equals(getPackageName())){	
				startActivity(
						new Intent(this, Settings.class));
				Toast.makeText(this,
						getString(R.string.aftersetup), Toast.LENGTH_LONG).show();				
			}
			firstRun=false;
		} else {
			onReturn();
		}
		resumeCount++;
		if(this.newFlagButton!=null) {
			handler.postDelayed(blinkTask, 100);
		}
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences prefs, String key) {
		// Reloads just the changed key into the running renderer and sets the shared flag
		// LWPService2.settingsChanged.
		Settings.loadPreferences(prefs, this, game, key);
		LWPService2.settingsChanged = true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Every event reaches both the renderer and the gesture detector; returning true consumes
		// it so the view keeps getting the rest of the gesture.
		this.game.onTouch(motionevent);
		gestureDetector.onTouchEvent(motionevent);
		return true;
	}
	
}
