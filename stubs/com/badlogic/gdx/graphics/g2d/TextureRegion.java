// Stand-in for libGDX's TextureRegion: a part of a texture, drawn by nobody.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
	public TextureRegion(Texture texture) {
	}

	public void setRegion(int x, int y, int width, int height) {
	}
}
