// Stand-in for libGDX's AndroidApplication: an Activity whose game view drives the game (see AndroidGraphics).
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {
	private AndroidGraphics graphics;

	/**
	 * useGL2 is ignored here; libGDX picks the GL ES version from it.
	 */
	public View initializeForView(ApplicationListener listener, boolean useGL2) {
		graphics = new AndroidGraphics(this, listener);
		return new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				graphics.sizeChanged(w, h);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		graphics.resume();
	}

	@Override
	protected void onPause() {
		graphics.pause();
		super.onPause();
	}
}
