// Stand-in for libGDX's BitmapFont: reads no font and draws nothing, so text bounds are empty.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class BitmapFont {
	public static class TextBounds {
		public float width, height;
	}

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public TextBounds getBounds(CharSequence str) {
		return new TextBounds();
	}

	public void draw(SpriteBatch batch, CharSequence str, float x, float y) {
	}
}
