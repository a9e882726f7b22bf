/*
 * Launches the main activity and presses its buttons and keys. It checks the activity each one
 * starts, the dialogs it confirms, the screenshot share, the menu rows and the snow effect's
 * particle counts. The helpers click and confirm run the main looper afterwards, so posted work
 * finishes before the asserts.
 */
package com.pelrolix.pakistan_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private Flag3D launch() {
		// the flag layer stays off (low battery + power option), so frames after the splash skip the licence-locked texture
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences("alwp_flag3d.171", 0).edit().putBoolean("keypowerflag", true).commit();
		c.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 100));
		return Robolectric.buildActivity(Flag3D.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	private void click(Flag3D a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void confirm() {
		// Presses OK on the newest alert dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void snowEffectCountsAndEmissionGrowWithTheEffectCountOption() throws Exception {
		// An effect count option of 2 gives a backgroundEffectCount of 3. Each snow emitter value
		// is then its base times 3: counts 30 to 120 and emission 24 to 30.
		RuntimeEnvironment.getApplication().getSharedPreferences("alwp_flag3d.171", 0).edit().putString("keybackgroundeffect3", "01_snow").putInt("keybackgroundeffectcount", 2).commit();
		Flag3D a = launch();
		QuoteTest.frameAfterSplash();
		assertEquals(3, Settings.backgroundEffectCount);
		ParticleEffect snow = ((ParticleEffect[]) ReflectionHelpers.getField(a.game, "bgEffects"))[0];
		assertFalse(snow.isComplete());
		assertEquals(1, snow.getEmitters().size());
		ParticleEmitter e = snow.getEmitters().get(0);
		assertEquals(10 * 3, e.getMinParticleCount());
		assertEquals(40 * 3, e.getMaxParticleCount());
		assertEquals(8 * 3, e.getEmission().getHighMin(), 0);
		assertEquals(10 * 3, e.getEmission().getHighMax(), 0);
	}

	@Test
	public void settingsButtonOpensSettings() {
		Flag3D a = launch();
		click(a, R.id.settings);
		assertEquals(Settings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wallpaperButtonPreviewsLiveWallpaperAndCloses() {
		Flag3D a = launch();
		// The wallpaper button opens the live wallpaper picker for LWPService2 and finishes the
		// activity.
		click(a, R.id.wallpaper);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, i.getAction());
		assertEquals(new ComponentName(a, LWPService2.class), i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(a.isFinishing());
	}

	@Test
	public void downloadOkOpensFlagList() {
		Flag3D a = launch();
		click(a, R.id.download);
		confirm();
		assertEquals(FlagListPref.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void snapSharesAPrivateScreenshotOnTheNextFrameAndAFailedOneIsNotRetried() throws Exception {
		Flag3D a = launch();
		FlagWallpaper.screenshotPending = false;
		// Snap only marks the screenshot as pending. The next frame takes it, clears the flag and
		// starts a chooser around a share intent. The share holds a content Uri that the resolver
		// can read.
		click(a, R.id.snap);
		assertTrue(FlagWallpaper.screenshotPending);
		QuoteTest.frameAfterSplash();
		assertFalse(FlagWallpaper.screenshotPending);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri shot = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", shot.getScheme());
		assertTrue(a.getContentResolver().openInputStream(shot).read() >= 0);

		// the files folder can't be written: the shot fails once
		File files = a.getFilesDir();
		for (File f : files.listFiles())
			f.delete();
		files.delete();
		// A plain file where the files folder was makes saving fail. After 20 ms of frames the
		// pending flag is still cleared, so the shot is not tried again.
		files.createNewFile();
		FlagWallpaper.screenshotPending = true;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertFalse(FlagWallpaper.screenshotPending);
	}

	@Test
	public void noAdsOffersPaidAppInStore() {
		Flag3D a = launch();
		assertEquals(View.VISIBLE, a.findViewById(R.id.killads).getVisibility());
		click(a, R.id.killads);
		confirm();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The no-ads dialog's OK opens the store page of the paid package and leaves the activity
		// open.
		assertEquals("market://details?id=com.pelrolix.pakistan", i.getDataString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void exitButtonAndBackKeyCloseAfterOk() {
		Flag3D a = launch();
		click(a, R.id.exit);
		// Cancel keeps the activity open; OK then finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());
		confirm();
		assertTrue(a.isFinishing());
		Flag3D b = launch();
		// Back is consumed and shows the same OK dialog. A fresh activity is used because the
		// first one is already finishing.
		assertTrue(b.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		confirm();
		assertTrue(b.isFinishing());
	}

	@Test
	public void menuButtonsAndMenuKeySwapButtonRows() {
		Flag3D a = launch();
		// The full menu row and the plus row are shown one at a time. Close, open and each press
		// of the menu key swap them.
		View menu = a.findViewById(R.id.flagmenu), plus = a.findViewById(R.id.flagplus);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.GONE, plus.getVisibility());
		click(a, R.id.closemenu);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(View.VISIBLE, plus.getVisibility());
		click(a, R.id.openmenu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.GONE, plus.getVisibility());
		a.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, menu.getVisibility());
		a.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.GONE, plus.getVisibility());
	}
}
