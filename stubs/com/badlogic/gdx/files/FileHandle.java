// Stand-in for libGDX's FileHandle: a file in the app's assets (read only) or on the file system.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class FileHandle {
	private final String path;
	private final AssetManager assets;

	public FileHandle(String path, AssetManager assets) {
		this.path = path;
		this.assets = assets;
	}

	public boolean exists() {
		if (assets == null)
			return new File(path).exists();
		try {
			assets.open(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public InputStream read() {
		try {
			return assets == null ? new FileInputStream(path) : assets.open(path);
		} catch (IOException e) {
			// Unlike libGDX, which throws GdxRuntimeException.
			throw new UncheckedIOException(e);
		}
	}

	public byte[] readBytes() {
		try (InputStream in = read()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String readString() {
		return new String(readBytes());
	}

	public FileHandle child(String name) {
		return new FileHandle(path + "/" + name, assets);
	}

	public void writeString(String string, boolean append) {
		// Even an asset handle writes here, to that path on disk; libGDX refuses writes to
		// internal files.
		try (FileWriter out = new FileWriter(path, append)) {
			out.write(string);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean delete() {
		return new File(path).delete();
	}
}
