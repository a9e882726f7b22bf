// Stand-in for libGDX's GL10: the OpenGL ES 1.x constants and calls the game uses.
package com.badlogic.gdx.graphics;

import android.opengl.GLES10;

import java.nio.Buffer;

/**
 * Declares only the OpenGL ES 1.x constants and calls listed here, each constant taken from
 * Android's GLES10, while libGDX's own GL10 declares the full OpenGL ES 1.x set.
 */
public interface GL10 {
	int GL_AMBIENT = GLES10.GL_AMBIENT;
	int GL_BLEND = GLES10.GL_BLEND;
	int GL_COLOR_BUFFER_BIT = GLES10.GL_COLOR_BUFFER_BIT;
	int GL_DIFFUSE = GLES10.GL_DIFFUSE;
	int GL_LIGHT0 = GLES10.GL_LIGHT0;
	int GL_LIGHT1 = GLES10.GL_LIGHT1;
	int GL_LIGHTING = GLES10.GL_LIGHTING;
	int GL_LIGHT_MODEL_TWO_SIDE = GLES10.GL_LIGHT_MODEL_TWO_SIDE;
	int GL_MODELVIEW = GLES10.GL_MODELVIEW;
	int GL_ONE_MINUS_SRC_ALPHA = GLES10.GL_ONE_MINUS_SRC_ALPHA;
	int GL_POSITION = GLES10.GL_POSITION;
	int GL_PROJECTION = GLES10.GL_PROJECTION;
	int GL_RGBA = GLES10.GL_RGBA;
	int GL_SRC_ALPHA = GLES10.GL_SRC_ALPHA;
	int GL_TEXTURE_2D = GLES10.GL_TEXTURE_2D;
	int GL_TRIANGLES = GLES10.GL_TRIANGLES;
	int GL_UNSIGNED_BYTE = GLES10.GL_UNSIGNED_BYTE;

	void glBlendFunc(int sfactor, int dfactor);

	void glClear(int mask);

	void glClearColor(float red, float green, float blue, float alpha);

	void glDisable(int cap);

	void glEnable(int cap);

	void glFlush();

	void glLightModelf(int pname, float param);

	void glLightfv(int light, int pname, float[] params, int offset);

	void glLoadIdentity();

	void glLoadMatrixf(float[] m, int offset);

	void glMatrixMode(int mode);

	void glPopMatrix();

	void glPushMatrix();

	void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels);

	void glRotatef(float angle, float x, float y, float z);

	void glTranslatef(float x, float y, float z);

	void glViewport(int x, int y, int width, int height);
}
