// Stand-in for libGDX's Files: internal handles read the app's assets, absolute ones the file system.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;

public class Files {
	private final AssetManager assets;

	public Files(AssetManager assets) {
		this.assets = assets;
	}

	public FileHandle internal(String path) {
		return new FileHandle(path, assets);
	}

	public FileHandle absolute(String path) {
		return new FileHandle(path, null);
	}
}
