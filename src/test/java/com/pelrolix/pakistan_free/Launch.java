/*
 * Plays the launcher, or the wallpaper picker when the start property is "wallpaper", and prints
 * what the app then shows. For the wallpaper it prints the renderer class, the surface size and
 * each notification with its target. For the launcher it prints the started activity's view tree.
 */
package com.pelrolix.pakistan_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the launcher's or the wallpaper picker's part and prints what the app shows.
 * mvn -q test -Dtest=Launch [-Dstart=wallpaper]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		if ("wallpaper".equals(System.getProperty("start"))) {
			LWPService2 service = Robolectric.setupService(LWPService2.class);
			FlagWallpaperEngine engine = EngineTest.attach(service, false);
			engine.onVisibilityChanged(true);
			// One second of looper time lets frames and the notification appear before printing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("wallpaper " + service.game.getClass().getSimpleName() + " on a " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight() + " surface");
			for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
				System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT)
						+ " -> " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
		} else {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// The launcher activity is the first match for the MAIN/LAUNCHER query limited to this
			// package. An empty result makes get(0) throw.
			ActivityInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
			launcher.setClassName(info.packageName, info.name);
			Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			print(activity.getWindow().getDecorView(), "");
		}
	}

	/**
	 * Prints one view per line, indented two more spaces per level. Each line gives the class name
	 * after its last dot, the resource id name for positive ids, the text of text views,
	 * "(hidden)" when not shown, and the size.
	 */
	private void print(View view, String indent) {
		String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getName().replaceAll(".*[.]", "") + " " + id + text + (view.isShown() ? "" : " (hidden)")
				+ " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
