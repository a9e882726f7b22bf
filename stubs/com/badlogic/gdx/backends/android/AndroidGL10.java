// Stand-in for libGDX's AndroidGL10: there is no GL context, so every call does nothing.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL10;

import java.nio.Buffer;

class AndroidGL10 implements GL10 {
	public void glBlendFunc(int sfactor, int dfactor) {
	}

	public void glClear(int mask) {
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	public void glDisable(int cap) {
	}

	public void glEnable(int cap) {
	}

	public void glFlush() {
	}

	public void glLightModelf(int pname, float param) {
	}

	public void glLightfv(int light, int pname, float[] params, int offset) {
	}

	public void glLoadIdentity() {
	}

	public void glLoadMatrixf(float[] m, int offset) {
	}

	public void glMatrixMode(int mode) {
	}

	public void glPopMatrix() {
	}

	public void glPushMatrix() {
	}

	/**
	 * glReadPixels leaves the buffer as given, where real GL fills it with framebuffer pixels.
	 */
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
	}

	public void glRotatef(float angle, float x, float y, float z) {
	}

	public void glTranslatef(float x, float y, float z) {
	}

	public void glViewport(int x, int y, int width, int height) {
	}
}
