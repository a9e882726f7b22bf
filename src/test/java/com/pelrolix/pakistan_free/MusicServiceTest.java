/*
 * Starts the background music service three times on one instance to check that each start toggles
 * playback of the stored track and flips windDisabled the other way. It also checks that
 * destroying the service, whether playing or stopped, drops the static player.
 */
package com.pelrolix.pakistan_free;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

	@Test
	public void eachStartTogglesTheChosenTrack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File track = new File(context.getFilesDir(), "song.mp3");
		// An empty file with media info of 1000 ms registered lets the shadow player prepare it.
		new FileOutputStream(track).close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The track path is stored in backgroundMusicFile, which the service reads with
		// musicChoice 2.
		FileOutputStream out = context.openFileOutput(Settings.backgroundMusicFile, 0);
		out.write(track.getPath().getBytes());
		out.close();
		Settings.musicChoice = 2;
		FlagWallpaper.windDisabled = true;

		ServiceController<BGService> service = Robolectric.buildService(BGService.class).create().startCommand(0, 1);
		// Playing turns the wind back on; stopping turns it off.
		assertTrue(BGService.isPlaying());
		assertFalse(FlagWallpaper.windDisabled);
		service.startCommand(0, 2);
		assertFalse(BGService.isPlaying());
		assertTrue(FlagWallpaper.windDisabled);
		service.startCommand(0, 3);
		assertTrue(BGService.isPlaying());
		service.destroy();
		assertNull(BGService.player);
		// stopped after playback was toggled off
		Robolectric.buildService(BGService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		assertNull(BGService.player);
	}
}
