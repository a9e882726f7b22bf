/*
 * Robolectric tests of the Settings screen, each opened as a user reaches it: from Flag3D's
 * settings button, with the started intent handed to a fresh Settings activity. Helpers click
 * preferences, pick list items and press OK in the latest alert dialog, idling the main looper
 * after each step so dialogs and started activities exist before the assertions. The tests check
 * stored values, locked options that show the store offer, and the screens and links each
 * preference opens.
 */
package com.pelrolix.pakistan_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ScrollView;
import android.widget.TextView;

import com.droid4you.util.cropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Settings s;

	@Before
	public void reset() {
		// Each test starts with the device language in use and with Robolectric's record of shown
		// dialogs cleared, which blowWarningShowsOnce counts on.
		Settings.useDeviceLanguage = true;
		ShadowDialog.reset();
	}

	/** Opens Settings from Flag3D's settings button; effects, if given, replace the effect list first. */
	private Settings open(String... effects) {
		ActivityController<Flag3D> c = Robolectric.buildActivity(Flag3D.class).setup();
		c.get().findViewById(R.id.settings).performClick();
		// The intent Flag3D started is kept to build Settings with it; Flag3D is then paused, as
		// it would be with Settings on top.
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		c.pause();
		// Replaced only after Flag3D's setup, right before Settings is built, so Settings builds
		// its effect list from these names.
		if (effects.length > 0) Settings.bgEffectNames = effects;
		s = Robolectric.buildActivity(Settings.class, i).setup().get();
		idle();
		return s;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(String key) {
		// Passing the screen runs the preference's own click handling (toggle, dialog or intent);
		// idling lets posted work such as showing a dialog finish.
		s.findPreference(key).performClick(s.getPreferenceScreen());
		idle();
	}

	/** Picks entry index in a list preference's own dialog. */
	private void choose(String key, int index) {
		click(key);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String started() {
		Intent i = shadowOf(s).getNextStartedActivity();
		// Explicit intents give their class name and view intents their data URI, so one string
		// compares both; with nothing started the intent is null and this throws
		// NullPointerException.
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
	}

	private void assertStoreOffer() {
		// The store offer is the donatedownload message, and its OK must open the store page of
		// the package named without this app's _free suffix.
		assertEquals(s.getString(R.string.donatedownload), shadowOf(dialog()).getMessage());
		ok();
		assertEquals("market://details?id=com.pelrolix.pakistan", started());
	}

	@Test
	public void preferenceSetOnScreenLandsInSettings() {
		open();
		// Cleared first so the click, which toggles the box, must turn it true whatever value was
		// left before.
		Settings.flagTorn = false;
		click("keyflagtorn");
		assertTrue(Settings.flagTorn);
		// Entry 5 is expected to set opacityLevel to 5 and store the string "5" in the
		// alwp_flag3d.171 preferences.
		choose("keyopacitylevel2", 5);
		assertEquals(5, Settings.opacityLevel);
		assertEquals("5", s.getSharedPreferences("alwp_flag3d.171", 0).getString("keyopacitylevel2", null));
	}

	@Test
	public void textColourPickerSetsColourAndStoredInt() {
		open();
		click("keytextcolor");
		OtherScreensTest.pickColour(0);
		ok();
		// Colour 0 must come out opaque red: RGBA floats 1, 0, 0, 1 here and 0xFFFF0000 as the
		// stored ARGB int (alpha FF, red FF, green and blue 00).
		assertArrayEquals(new float[] {1, 0, 0, 1}, Settings.textColor, 0.001f);
		assertEquals(0xFFFF0000, s.getSharedPreferences("alwp_flag3d.171", 0).getInt("keytextcolor", 0));
	}

	@Test
	public void ownFlagLockedAndBackgroundPhotoIsPickedCroppedAndSaved() throws Exception {
		open();
		click("keyflagcustom");
		// The own-flag option is locked, so the click must leave the box unchecked and show the
		// store offer.
		assertFalse(((CheckBoxPreference) s.findPreference("keyflagcustom")).isChecked());
		assertStoreOffer();
		click("keycustombackground");
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(s.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// The CropImage activity runs on the crop intent, and its result code and intent go back
		// to Settings as a device would deliver them.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(s).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		assertTrue(new File(Settings.bgPath).exists());
		Bitmap bg = BitmapFactory.decodeFile(Settings.bgPath);
		// Both sides equal maxTextureSize although the photo was 600 by 400, so the crop ends up
		// scaled to that square.
		assertEquals(Settings.maxTextureSize, bg.getWidth());
		assertEquals(Settings.maxTextureSize, bg.getHeight());
		assertTrue(((CheckBoxPreference) s.findPreference("keycustombackground")).isChecked());
		assertTrue(Settings.customBackground);
	}

	@Test
	public void drawnFlagToggleOpensDrawingPad() {
		open();
		click("keyflagdraw");
		assertEquals(FlagDraw.class.getName(), started());
	}

	@Test
	public void musicSourceTwoEnablesPickerAndOpensSetMusic() {
		open();
		assertFalse(s.findPreference("keyselectmusic").isEnabled());
		// Index 1 is expected to hold the value "2"; choosing it enables keyselectmusic and starts
		// SetMusic at once, before that key is clicked.
		choose("keymusiclist", 1);
		assertEquals("2", ((ListPreference) s.findPreference("keymusiclist")).getValue());
		assertTrue(s.findPreference("keyselectmusic").isEnabled());
		assertEquals(SetMusic.class.getName(), started());
		click("keyselectmusic");
		assertEquals(SetMusic.class.getName(), started());
		click("keyfindmusic");
		assertEquals(s.getString(R.string.findmusictitle), shadowOf(dialog()).getTitle());
	}

	@Test
	public void versionShowsChangelogAndLinksStartTheirIntents() throws Exception {
		open();
		// A dialog is already up when Settings opens; keeping it lets the test prove the version
		// click showed a new one.
		AlertDialog first = dialog();
		click("keyversion");
		AlertDialog log = dialog();
		assertNotSame(first, log);
		assertEquals("3D Flag 1.0", shadowOf(log).getTitle());
		InputStream in = s.getAssets().open("1.0.txt");
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// asset as one token.
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		assertEquals(text, ((TextView) ((ScrollView) shadowOf(log).getView()).getChildAt(0)).getText().toString());
		ok();
		assertFalse(log.isShowing());
		click("keyrateapp");
		assertEquals("market://details?id=com.pelrolix.pakistan_free", started());
		click("keyhomepage");
		assertEquals("https://policy.example/", started());
		click("keydonateversion");
		assertEquals("market://details?id=com.pelrolix.pakistan", started());
		click("keyprivacy");
		assertEquals("https://policy.example/privacy-policy/", started());
	}

	@Test
	public void lockedListEntryOffersStoreAndKeepsValue() {
		open("01_rain", "02_fire", "03_snow", "04_stars");
		ListPreference effect = (ListPreference) s.findPreference("keybackgroundeffect3");
		assertEquals("★Fire", effect.getEntries()[2].toString());
		// Entry 1 holds 01_rain, the first given name, so the list has one entry ahead of the
		// names.
		choose("keybackgroundeffect3", 1);
		assertEquals("01_rain", effect.getValue());
		// Entry 2 is starred and locked: choosing it keeps 01_rain and shows the store offer.
		choose("keybackgroundeffect3", 2);
		assertEquals("01_rain", effect.getValue());
		assertStoreOffer();
	}

	@Test
	public void interactiveOptionsLockedAndBatteryDisablesWind() {
		// Level 5 of scale 100 is a 5% battery, sent sticky so it is already there when Settings
		// opens.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 100));
		open();
		click("keychangeeffect");
		assertFalse(((CheckBoxPreference) s.findPreference("keychangeeffect")).isChecked());
		assertStoreOffer();
		click("keyblowoption");
		assertFalse(((CheckBoxPreference) s.findPreference("keyblowoption")).isChecked());
		click("keybatteryoption");
		assertTrue(Settings.batteryOption);
		// With the battery option on, the three wind keys must be disabled; each key serves as its
		// assertion's failure message.
		for (String key : new String[] {"keyforceright", "keyforceup", "keywindyoption"})
			assertFalse(key, s.findPreference(key).isEnabled());
	}

	@Test
	public void blowWarningShowsOnce() {
		open();
		Preference blow = s.findPreference("keyblowoption");
		// The listener is called directly, not through a click, with the once-flag cleared so the
		// warning can show.
		BatteryWarningChangeListener warn = new BatteryWarningChangeListener(s);
		Settings.batteryWarningShown = false;
		int shown = ShadowDialog.getShownDialogs().size();
		// Turning the option off shows nothing, the first turn on shows the warning and the second
		// shows nothing; each call still returns true, accepting the change.
		assertTrue(warn.onPreferenceChange(blow, false));
		assertTrue(warn.onPreferenceChange(blow, true));
		assertTrue(warn.onPreferenceChange(blow, true));
		// From n dialogs before the three calls there must be exactly n + 1 after them.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(s.getString(R.string.batterywarning), shadowOf(dialog()).getMessage());
	}

	@Test
	public void allFlagsLinkWarnsThenOpensFlagList() {
		open();
		// allflags is a view in the Settings layout, not a preference, so it is clicked directly
		// and the looper idled by hand.
		s.findViewById(R.id.allflags).performClick();
		idle();
		assertEquals(s.getString(R.string.downloadwarn), shadowOf(dialog()).getMessage());
		ok();
		assertEquals(FlagListPref.class.getName(), started());
	}
}
