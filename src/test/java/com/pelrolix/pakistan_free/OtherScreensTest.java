/*
 * Covers the flag list, the drawing pad, the colour and size dialogs and the music chooser. Each
 * screen is driven through its views and dialogs, and the results are read from started intents,
 * saved files and Settings. Helpers run the main looper after each action so dialogs and posted
 * work are in place before the next step.
 */
package com.pelrolix.pakistan_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void flagListShowsPkglistAndOpensStoreLink() throws Exception {
		List<String> keys = new ArrayList<>(), titles = new ArrayList<>();
		// Each pkglist line is "key=Name". The list is expected to show "Name Flag" in file order,
		// and the key makes the store id com.pelrolix.key_free.
		BufferedReader r = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("morelist/country/pkglist.txt")));
		for (String s = r.readLine(); s != null; s = r.readLine()) {
			keys.add(s.substring(0, s.indexOf('=')));
			titles.add(s.substring(s.indexOf('=') + 1) + " Flag");
		}
		FlagListPref a = Robolectric.buildActivity(FlagListPref.class).setup().get();
		idle();
		ListView list = a.getListView();
		List<String> shown = new ArrayList<>();
		int first = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Only preferences with a click listener count as flag entries. first is the adapter
			// position of the first one.
			if (o instanceof Preference && ((Preference) o).getOnPreferenceClickListener() != null) {
				if (first < 0) first = i;
				shown.add(((Preference) o).getTitle().toString());
			}
		}
		assertEquals(titles, shown);
		list.performItemClick(null, first, first);
		confirm();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.pelrolix." + keys.get(0) + "_free", i.getDataString());
		a.findViewById(R.id.closex).performClick();
		assertTrue(a.isFinishing());
	}

	private static void stroke(DrawingView v, float x0, float x1, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		// Moves every 10 px from x0 to x1 on one row, all with the same timestamp.
		for (float x = x0; x <= x1; x += 10) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y, 0));
	}

	private static FlagDraw openPad() throws Exception {
		// A non-custom flag with the first fgeffect texture. The saved drawing is deleted after
		// setup so saved reads only what this test stores.
		Settings.customFlag = false;
		Settings.flagTextureType = RuntimeEnvironment.getApplication().getAssets().list("fgeffect")[0];
		FlagDraw a = Robolectric.buildActivity(FlagDraw.class).setup().get();
		new File(a.getFilesDir(), Settings.drawFlagFile).delete();
		return a;
	}

	private static Bitmap saved(FlagDraw a) throws Exception {
		byte[] png = Files.readAllBytes(new File(a.getFilesDir(), Settings.drawFlagFile).toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	/** Touches the picker's square at full saturation and brightness and its hue bar at the given share of its height. */
	static void pickColour(float hueShare) {
		// Running the looper first shows and lays out the dialog, so its views have measured
		// sizes.
		idle();
		View root = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		View square = root.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// The square's top-right corner, x at full width and y at 0.
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getMeasuredWidth(), 0, 0));
		View hue = root.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, hue.getMeasuredHeight() * hueShare, 0));
	}

	private static int oldColour() {
		// The old-colour swatch shows the colour the picker opened with, which is the one
		// confirmed the time before.
		View root = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		return ((ColorDrawable) root.findViewById(yuku.ambilwarna.R.id.ambilwarna_oldColor).getBackground()).getColor();
	}

	private static SeekBar sizeBar() {
		// The seek bar is the first child of the first child of the dialog's custom panel.
		return (SeekBar) ((ViewGroup) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void drawingPadStoresStrokeWithPickedColourAndSize() throws Exception {
		FlagDraw a = openPad();
		// Menu item 1 is colour, 2 is size, 4 clears and 5 saves and closes. A hue share of 1/3 is
		// expected to give blue, 0xff0000ff.
		shadowOf(a).clickMenuItem(1);
		pickColour(1 / 3f);
		confirm();
		shadowOf(a).clickMenuItem(2);
		sizeBar().setProgress(60);
		confirm();
		shadowOf(a).clickMenuItem(1);
		assertEquals(0xff0000ff, oldColour());
		shadowOf(a).clickMenuItem(2);
		assertEquals(60, sizeBar().getProgress());
		DrawingView v = (DrawingView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Vertical middle of the background in view pixels. Dividing by scale maps view points
		// back to bitmap pixels.
		float y = a.background.getHeight() * a.scale / 2;
		stroke(v, 20, 200, y);
		shadowOf(a).clickMenuItem(5);
		assertTrue(a.isFinishing());
		Bitmap b = saved(a);
		// With size 60, a point 25 view px below the stroke line is painted blue and one 40 px
		// below is still transparent.
		assertEquals(0xff0000ff, b.getPixel((int) (100 / a.scale), (int) ((y + 25) / a.scale)));
		assertEquals(0, b.getPixel((int) (100 / a.scale), (int) ((y + 40) / a.scale)));
	}

	@Test
	public void drawingPadClearEmptiesAndBackSaves() throws Exception {
		FlagDraw a = openPad();
		DrawingView v = (DrawingView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		float y = a.background.getHeight() * a.scale / 2;
		stroke(v, 20, 200, y);
		shadowOf(a).clickMenuItem(4);
		// Back after a clear is consumed, saves and finishes. The saved picture is empty on the
		// stroke line.
		assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(a.isFinishing());
		assertEquals(0, saved(a).getPixel((int) (100 / a.scale), (int) (y / a.scale)));
	}

	/**
	 * Content provider for the media store's audio authority. Every query returns the same two
	 * tracks, whatever the arguments.
	 */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "_display_name", "duration"});
			c.addRow(new Object[] {1, "/sdcard/a.mp3", "a.mp3", 59000});
			c.addRow(new Object[] {2, "/sdcard/anthem.mp3", "anthem.mp3", 185000});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void setMusicStoresConfirmedTrackAndCloses() {
		Robolectric.setupContentProvider(Media.class, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.getAuthority());
		ActivityController<SetMusic> c = Robolectric.buildActivity(SetMusic.class).setup();
		SetMusic a = c.get();
		ListView list = a.findViewById(R.id.PhoneMusicList);
		assertEquals(2, list.getAdapter().getCount());
		// A duration of 185000 ms is 3 min 5 s, shown as "3:05" after the display name.
		assertEquals("anthem.mp3 - 3:05", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		shadowOf(list).performItemClick(1);
		// The first OK stores the track path and keeps the screen open; the second OK closes it.
		confirm();
		assertEquals("/sdcard/anthem.mp3", Settings.readMusicName(a));
		assertFalse(a.isFinishing());
		confirm();
		assertTrue(a.isFinishing());
		// Destroying the activity closes the track cursor and ends the preview player.
		c.destroy();
		assertTrue(a.cursor.isClosed());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.previewPlayer).getState());
	}
}
