/*
 * Drives the live wallpaper through Robolectric as the system would. It builds the service and
 * engine, attaches a surface, and counts rendered frames through a GL10 proxy. The tests check
 * frame pacing, touch and page scrolling, the notification, preview limits and preference updates.
 * Static state on LWPService2 and Settings carries between calls, so each test sets the fields it
 * reads.
 */
package com.pelrolix.pakistan_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private LWPService2 service;

	@Before
	public void flagLayerOff() {
		// Sets the power option with a 5 of 100 battery level, so the flag layer stays off. Also
		// turns on keynotificationoption, which the notification test depends on.
		app.getSharedPreferences("alwp_flag3d.171", 0).edit().putBoolean("keypowerflag", true).putBoolean("keynotificationoption", true).commit();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 100));
	}

	/** Counts the frames (one glClear each) rendered while the main looper runs for ms. */
	private int framesIn(long ms) {
		int[] n = {0};
		// Every GL10 call returns null. Only glClear is counted, and each frame calls it once.
		Gdx.gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
			if (m.getName().equals("glClear")) n[0]++;
			return null;
		});
		// Moves the main looper clock forward by ms, running the frames scheduled in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return n[0];
	}

	/** The system's part: create the service and an engine, attach it (preview or not), give it a surface. */
	private FlagWallpaperEngine engine(boolean preview) throws Exception {
		service = Robolectric.setupService(LWPService2.class);
		return attach(service, preview);
	}

	static FlagWallpaperEngine attach(LWPService2 service, boolean preview) throws Exception {
		// Engine.isPreview reads its flag from the wrapper object. allocateInstance makes that
		// wrapper without running its constructor, and only mIsPreview is set on it.
		FlagWallpaperEngine e = (FlagWallpaperEngine) service.onCreateEngine();
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object wrapper = ((Unsafe) f.get(null)).allocateInstance(Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(e, "mIWallpaperEngine", wrapper);
		// Calls the engine in the order the system does: create, surface created, then a 480x800
		// surface change. The tests read the width of 480 back from Gdx.graphics.
		e.onCreate(e.getSurfaceHolder());
		e.onSurfaceCreated(e.getSurfaceHolder());
		e.onSurfaceChanged(e.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
		return e;
	}

	@Test
	public void mainScreenViewDrivesTheFlagSplash() {
		// Starts the main activity as the launcher would and requires all eight buttons, the third
		// sound, a camera sized to the view and a loaded font.
		Flag3D a = Robolectric.buildActivity(Flag3D.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		for (int id : new int[] {R.id.settings, R.id.wallpaper, R.id.download, R.id.snap, R.id.killads, R.id.exit, R.id.openmenu, R.id.closemenu})
			assertNotNull(a.findViewById(id));
		assertNotNull(a.game.sounds[2]);
		View v = a.findViewById(R.id.flagmain);
		assertTrue(Gdx.graphics.getWidth() == v.getWidth() && Gdx.graphics.getHeight() > 0);
		// The camera's viewport width is the aspect ratio, e.g. 480/800 gives 0.6.
		assertEquals((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight(), a.game.camera.viewportWidth, 1e-6);
		assertNotNull(ReflectionHelpers.getField(a.game, "font"));
		// At least 55 frames in one second of looper time.
		assertTrue(framesIn(1000) >= 55);
	}

	@Test
	public void wallpaperRunsTheRendererTakesTouchesAndScrollsWithPages() throws Exception {
		FlagWallpaperEngine e = engine(false);
		e.onVisibilityChanged(true);
		// At least 25 frames in 500 ms once the engine is visible.
		assertTrue(framesIn(500) >= 25);
		assertEquals(480, Gdx.graphics.getWidth());
		Settings.flagRaise = true;
		Settings.heightOffset = 0;
		long t = SystemClock.uptimeMillis();
		// A 100 px upward drag with flagRaise on has to raise the flag above 0.
		e.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 500, 0));
		e.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 240, 400, 0));
		assertTrue(Settings.heightOffset > 0);
		Settings.scrollAmount = 0.25f;
		// With scrollAmount 0.25, an x offset of 0.25 is expected to give a targetOffset of 0.75.
		e.onOffsetsChanged(0.25f, 0, 0.25f, 0, -120, 0);
		assertEquals(0.75f, service.game.targetOffset, 0);
	}

	@Test
	public void notificationWhileVisibleAndPreviewVisitsFromTheThirdStopFrames() throws Exception {
		FlagWallpaperEngine e = engine(true);
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		e.onVisibilityChanged(true);
		// Showing the engine posts notification 1, whose content intent opens Settings. Hiding it
		// removes that notification and stops frames.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(Settings.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(framesIn(100) > 0);
		e.onVisibilityChanged(false);
		assertNull(shadowOf(nm).getNotification(1));
		assertEquals(0, framesIn(100));
		e.onVisibilityChanged(true);
		assertTrue(framesIn(100) > 0);
		e.onVisibilityChanged(false);
		// The third showing of a preview engine renders nothing. A new engine attached as not a
		// preview renders again on the same service.
		e.onVisibilityChanged(true);
		assertEquals(3, LWPService2.previewShowCount);
		assertEquals(0, framesIn(100));
		e.onVisibilityChanged(false);
		attach(service, false).onVisibilityChanged(true);
		assertTrue(framesIn(100) > 0);
	}

	@Test
	public void preferenceChangeReachesTheRunningWallpaper() throws Exception {
		FlagWallpaperEngine e = engine(false);
		e.onVisibilityChanged(true);
		LWPService2.settingsChanged = false;
		// Writing keyscrollamount2 = 6 must reach the running wallpaper at once, flagging
		// settingsChanged and setting scrollAmount to 1.
		app.getSharedPreferences("alwp_flag3d.171", 0).edit().putInt("keyscrollamount2", 6).commit();
		assertTrue(LWPService2.settingsChanged);
		assertEquals(1f, Settings.scrollAmount, 0);
		e.onVisibilityChanged(false);
		// Hiding and showing again clears settingsChanged.
		e.onVisibilityChanged(true);
		assertFalse(LWPService2.settingsChanged);
	}
}
