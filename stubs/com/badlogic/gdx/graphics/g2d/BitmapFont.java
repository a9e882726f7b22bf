// Stand-in for libGDX's BitmapFont: opens its font file and page image (a missing one fails), measures and draws nothing, so text bounds are empty.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class BitmapFont {
	public static class TextBounds {
		public float width, height;
	}

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		fontFile.readString();
		new Texture(imageFile);
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public TextBounds getBounds(CharSequence str) {
		return new TextBounds();
	}

	public void draw(SpriteBatch batch, CharSequence str, float x, float y) {
	}
}
