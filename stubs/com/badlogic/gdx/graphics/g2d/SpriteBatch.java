// Stand-in for libGDX's SpriteBatch: keeps its projection (a screen-sized ortho at first), draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
	private final Matrix4 projection = new Matrix4().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

	public Matrix4 getProjectionMatrix() {
		return projection;
	}

	public void setProjectionMatrix(Matrix4 matrix) {
		System.arraycopy(matrix.val, 0, projection.val, 0, 16);
	}

	public void begin() {
	}

	public void end() {
	}

	public void enableBlending() {
	}

	public void setColor(float r, float g, float b, float a) {
	}

	/**
	 * Draws nothing here, unlike libGDX, which queues the region for rendering.
	 */
	public void draw(TextureRegion region, float x, float y, float width, float height) {
	}

	public void dispose() {
	}
}
