/*
 * Sends touches, accelerometer events and battery broadcasts to the main activity's renderer. It
 * then checks how these move the flag, shift the background, set the wind and read the battery.
 * Events carry a hand-kept clock so that gesture timing is exact. Settings and FlagWallpaper
 * fields are static, so each test sets the ones it reads.
 */
package com.pelrolix.pakistan_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FlagInputTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private long time;

	private ActivityController<Flag3D> launch() {
		// A low battery of 5 of 100 is made sticky before launch.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 100));
		ActivityController<Flag3D> c = Robolectric.buildActivity(Flag3D.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// These flags are set after setup, so the test's values are the ones in force when touches
		// arrive.
		Settings.flagRaise = true;
		Settings.fingerOption = false;
		Settings.changeEffect = false;
		Settings.changeBackground = false;
		time = SystemClock.uptimeMillis();
		return c;
	}

	private void touch(FlagWallpaper g, int action, float x, float y) {
		// Each event is 10 ms after the one before.
		time += 10;
		g.onTouch(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	private void drag(FlagWallpaper g, float x0, float y0, float x1, float y1) {
		touch(g, MotionEvent.ACTION_DOWN, x0, y0);
		touch(g, MotionEvent.ACTION_MOVE, x1, y1);
		touch(g, MotionEvent.ACTION_UP, x1, y1);
		// The 1000 ms gap before the next gesture is far longer than the 100 ms between taps in
		// the double-tap check.
		time += 1000;
	}

	@Test
	public void verticalScrollMovesFlagBySyncRatioAndStopsAtLimits() {
		FlagWallpaper g = launch().get().game;
		assertTrue(Gdx.graphics.getHeight() > 0);
		assertEquals(Gdx.graphics.getHeight() / 2f, g.syncRatio, 0f);
		// An 80 px upward drag moves the flag by 80 / syncRatio * 12.5. For example, a height of
		// 800 gives a syncRatio of 400 and a step of 2.5.
		float step = 80 / g.syncRatio * 12.5f;
		Settings.heightOffset = 19;
		drag(g, 100, 200, 100, 120);
		assertEquals(19 + step, Settings.heightOffset, 1e-3f);
		// A second drag in the same direction leaves the offset where it is, both from 19 upward
		// and from -4 downward.
		drag(g, 100, 200, 100, 120);
		assertEquals(19 + step, Settings.heightOffset, 1e-3f);
		Settings.heightOffset = -4;
		drag(g, 100, 120, 100, 200);
		assertEquals(-4 - step, Settings.heightOffset, 1e-3f);
		drag(g, 100, 120, 100, 200);
		assertEquals(-4 - step, Settings.heightOffset, 1e-3f);
	}

	@Test
	public void flingShiftsBackgroundAndBlowsWindAndDoubleTapTogglesWind() {
		FlagWallpaper g = launch().get().game;
		Settings.fingerOption = true;
		Settings.scrollAmount = 0.25f;
		g.targetOffset = 0.5f;
		FlagWallpaper.windX = 0;
		// With fingerOption on, a 200 px rightward fling adds scrollAmount 0.25 to targetOffset
		// and blows wind to the right. The leftward fling takes 0.25 off again.
		drag(g, 20, 150, 220, 150);
		assertEquals(0.75f, g.targetOffset, 1e-6f);
		assertTrue(FlagWallpaper.windX > 0);
		drag(g, 220, 150, 20, 150);
		assertEquals(0.5f, g.targetOffset, 1e-6f);

		Settings.musicChoice = 0;
		Settings.windControl = true;
		FlagWallpaper.windDisabled = false;
		// The second tap comes 100 ms after the first release. With windControl on and musicChoice
		// 0, this double tap turns the wind off and asks for a wind reset.
		touch(g, MotionEvent.ACTION_DOWN, 100, 100);
		touch(g, MotionEvent.ACTION_UP, 100, 100);
		time += 90;
		touch(g, MotionEvent.ACTION_DOWN, 100, 100);
		touch(g, MotionEvent.ACTION_UP, 100, 100);
		assertTrue(FlagWallpaper.windDisabled);
		assertTrue(g.resetWind);
	}

	@Test
	public void hardShakeGivesGustWeakOneNoneAndBlowListens() {
		ActivityController<Flag3D> c = launch();
		SensorManager sm = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accel);
		Settings.shakeOption = true;
		// Pausing and resuming registers listeners again under the new options, here the
		// accelerometer.
		c.pause().resume();
		FlagWallpaper.windX = 0;
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] {0, 0, SensorManager.GRAVITY_EARTH + 1}).build());
		// A z reading of gravity + 1 is too weak to give any wind.
		assertEquals(0f, FlagWallpaper.windX, 0f);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] {0, 0, 30}).build());
		// For z = 30, windX = (0.9 + 30 - 9.80665 - 1) / 4, about 5.02.
		assertEquals((0.9f + 30 - SensorManager.GRAVITY_EARTH - 1) / 4f, FlagWallpaper.windX, 1e-3f);
		Settings.blowOption = true;
		c.pause().resume();
		assertEquals(BOService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// Cleared again because Settings is static and later tests would see it.
		Settings.blowOption = false;
	}

	@Test
	public void batteryBroadcastSetsLevelAndCharging() {
		ActivityController<Flag3D> c = launch();
		Settings.powerFlag = true;
		c.pause().resume();
		// A level of 45 of 100 gives 0.45. Status 2 is BatteryManager's charging status.
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100).putExtra("status", 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0.45f, Settings.batteryLevel, 1e-6f);
		assertTrue(Settings.charging);
	}
}
