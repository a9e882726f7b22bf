/*
 * Sends the user to set LWPService2 as the live wallpaper. From API 16 on, it opens the system
 * screen for that component directly and finishes Flag3D. Older versions, or any exception on that
 * path, get a help dialog that launches the live wallpaper chooser. If that fallback also throws,
 * an error dialog is shown instead.
 */
package com.pelrolix.pakistan_free;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

//sets live wallpaper when user clicks
class SetWallpaperClick implements View.OnClickListener
{
	final Flag3D activity;
	SetWallpaperClick(Flag3D a)
	{
		activity=a;
	}

	@Override
	public void onClick(View arg0)
	{
		try
		{
			try
			{
				if(Build.VERSION.SDK_INT>=16)
				{
					//direct LWP setting for Android 4.1+
					Intent LWPIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

					// The component is built from LWPService2's own package and class name, so it
					// always names that class.
					String pkg = LWPService2.class.getPackage().getName();
					String cls = LWPService2.class.getCanonicalName();

					LWPIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(pkg, cls));
					activity.startActivity(LWPIntent);
					// Runs only if startActivity returned; if it threw, Flag3D stays open and the
					// inner catch offers the chooser.
					activity.finish();
				}
				else			Settings.showAppDialog(activity,activity.getString(R.string.setlwphelp)+" "+activity.getString(R.string.app_name),new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER),true,true);
			}catch(Exception e)
			{//direct setting failed, show chooser dialog
				Settings.showAppDialog(activity,activity.getString(R.string.setlwphelp)+" "+activity.getString(R.string.app_name),new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER),true,true);
			}
		}catch(Exception e2)
		{//show error dialog
			Settings.showAppDialog(activity,activity.getString(R.string.lwperror),null,false,false);
		}
	}
}
