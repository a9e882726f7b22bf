// Stand-in for libGDX's AndroidApplicationConfiguration: the flags a wallpaper sets (nothing here reads them).
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public boolean useGL20;
	public boolean useCompass;
	public boolean useWakelock;
	public boolean useAccelerometer;
	public boolean getTouchEventsForLiveWallpaper;
}
