// Stand-in for libGDX's AndroidGraphics: drives the game from the main looper as the GL thread would (create, resize, render every 16 ms, pause, resume).
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL10;

class AndroidGraphics implements Graphics {
	final ApplicationListener listener;
	private final Files files;
	private final Audio audio = new Audio();
	private final GL10 gl = new AndroidGL10();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int width, height;
	private float deltaTime;
	private long lastFrameTime;
	private boolean created, running, paused, continuous = true;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			deltaTime = (now - lastFrameTime) / 1000f;
			lastFrameTime = now;
			listener.render();
			handler.postDelayed(this, 16);
		}
	};

	AndroidGraphics(Context context, ApplicationListener listener) {
		this.listener = listener;
		files = new Files(context.getAssets());
		makeCurrent();
	}

	private void makeCurrent() {
		Gdx.graphics = this;
		Gdx.files = files;
		Gdx.audio = audio;
		Gdx.gl10 = gl;
	}

	private void startFrames() {
		handler.removeCallbacks(frame);
		if (created && running && continuous) {
			lastFrameTime = SystemClock.uptimeMillis();
			handler.post(frame);
		}
	}

	/** The view or surface got a size: create() the first time, then resize(). */
	void sizeChanged(int width, int height) {
		this.width = width;
		this.height = height;
		if (!created) {
			listener.create();
			created = true;
		}
		listener.resize(width, height);
		startFrames();
	}

	/** Like the real backend, resume() reaches the game only after a pause(). */
	void resume() {
		makeCurrent();
		if (running)
			return;
		running = true;
		if (paused)
			listener.resume();
		paused = false;
		startFrames();
	}

	void pause() {
		if (!running)
			return;
		running = false;
		handler.removeCallbacks(frame);
		if (created) {
			listener.pause();
			paused = true;
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	public GL10 getGL10() {
		return gl;
	}

	public void setContinuousRendering(boolean isContinuous) {
		continuous = isContinuous;
		startFrames();
	}
}
