// Stand-in for libGDX's Graphics: size, frame time, GL and the frame loop switch of the host.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public interface Graphics {
	int getWidth();

	int getHeight();

	float getDeltaTime();

	GL10 getGL10();

	void setContinuousRendering(boolean isContinuous);
}
