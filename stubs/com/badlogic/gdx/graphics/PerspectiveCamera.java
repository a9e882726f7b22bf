// Stand-in for libGDX's PerspectiveCamera: holds the fields the game sets; combined stays identity as nothing is drawn.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class PerspectiveCamera {
	public final Vector3 position = new Vector3();
	public final Matrix4 combined = new Matrix4();
	public float far = 100;
	public float viewportWidth;

	public PerspectiveCamera(float fieldOfView, float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
	}

	public void update() {
	}

	public void apply(GL10 gl) {
	}
}
