// Stand-in for libGDX's Gdx: the globals the running host (main screen or wallpaper) sets.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Gdx {
	public static Graphics graphics;
	public static Files files;
	public static Audio audio;
	public static GL10 gl10;
}
