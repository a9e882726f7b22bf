/*
 * Robolectric test of how Flag3D turns the quote text into page images in app storage, with a 5%
 * battery broadcast and the Settings power and text fields set by hand after setup. The first
 * frame past the splash must write quote0.png but no quote1.png, write the info file and clear
 * textChanged. A pause and resume with unchanged text must not rewrite the page, and an over-long
 * first word must still be handled.
 */
package com.pelrolix.pakistan_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuoteTest {
	static void frameAfterSplash() throws InterruptedException {
		// The real sleep comes first; the 20 ms idle then lets AndroidGraphics' 16 ms frame loop
		// render at least once.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	@Test
	public void firstFrameWritesQuotePagesAndReusesThemWhileTextUnchanged() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 100));
		ActivityController<Flag3D> c = Robolectric.buildActivity(Flag3D.class).setup();
		Settings.powerFlag = Settings.powerBg = Settings.powerBgEffect = true;
		Settings.powerText = Settings.charging = false;
		Settings.powerLevel = 20;
		Settings.batteryLevel = 0.05f;
		Settings.textShow = true;
		Settings.textContent = "Quote one\nQuote two";
		Settings.textChanged = true;
		frameAfterSplash();
		File page = context.getFileStreamPath("quote0.png");
		assertTrue(page.exists());
		assertFalse(context.getFileStreamPath("quote1.png").exists());
		assertTrue(new String(Files.readAllBytes(new File(Settings.quoteInfoPath).toPath())).matches("\\d+,2,"));
		assertFalse(Settings.textChanged);

		// A marked time of 1000 ms, which any rewrite on resume would replace.
		page.setLastModified(1000);
		c.pause().resume();
		frameAfterSplash();
		assertEquals(1000, page.lastModified());

		// a first word longer than a line, with a space only after it
		Settings.textContent = "W".repeat(100) + " end";
		Settings.textChanged = true;
		c.pause().resume();
		frameAfterSplash();
		assertFalse(Settings.textChanged);
	}
}
