// Stand-in for libGDX's AndroidLiveWallpaperService: one game for all engines, driven by their surface, visibility and offset callbacks.
package com.badlogic.gdx.backends.android;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;

public abstract class AndroidLiveWallpaperService extends WallpaperService {
	private AndroidGraphics graphics;

	public void onCreateApplication() {
	}

	/**
	 * config is ignored here; libGDX's initialize reads it to set up its graphics and input.
	 */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		graphics = new AndroidGraphics(this, listener);
	}

	public class AndroidWallpaperEngine extends Engine {
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			if (graphics == null)
				onCreateApplication();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			graphics.sizeChanged(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (!visible) {
				graphics.pause();
				return;
			}
			if (graphics.listener instanceof AndroidWallpaperListener)
				((AndroidWallpaperListener) graphics.listener).previewStateChange(isPreview());
			graphics.resume();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			if (graphics.listener instanceof AndroidWallpaperListener)
				((AndroidWallpaperListener) graphics.listener).offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
	}
}
