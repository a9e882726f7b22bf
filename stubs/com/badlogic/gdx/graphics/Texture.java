// Stand-in for libGDX's Texture: reads the image's size from its file, uploads and draws nothing.
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class Texture {
	public enum TextureFilter {
		Linear
	}

	private final int width;

	/**
	 * A file that is no image throws nothing here; libGDX's Texture would throw.
	 */
	public Texture(FileHandle file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = file.read()) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		width = bounds.outWidth;
	}

	public void bind() {
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public int getWidth() {
		return width;
	}

	public void dispose() {
	}
}
