/*
 * Runs the native cloth for 30 steps under gravity and a sideways wind, once pinned by the pole
 * column and once by the four corners. It then checks that pinned nodes stay exactly at their rest
 * positions while free nodes have moved and every normal has unit length.
 */
package com.pelrolix.pakistan_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ndk.cloth.JNICloth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClothTest {
	private static final int COLS = 15, ROWS = 10;

	/**
	 * The cloth is 15 by 10 units with 15 by 10 nodes, so each node is 15/14 apart across and 10/9
	 * apart down. The result holds x, y and z for each node, row by row.
	 */
	private static float[] blow(boolean fourCorners) {
		JNICloth.setmass(1f);
		JNICloth.setdamping(0.05f);
		JNICloth.settimestep(0.25f);
		JNICloth.setiteration(10);
		JNICloth.init(15f, 10f, COLS, ROWS);
		if (fourCorners) JNICloth.init3(); else JNICloth.init2();
		JNICloth.gravity(0f, -0.2f, 0f);
		JNICloth.wind(3f, 0f, 0.1f);
		for (int i = 0; i < 30; i++) JNICloth.step();
		float[] p = new float[COLS * ROWS * 3];
		JNICloth.fillpos(p);
		return p;
	}

	private static void assertAt(float[] p, int row, int col, float x, float y) {
		// Node index times three gives the x slot, e.g. row 1, column 2 gives (1 * 15 + 2) * 3 =
		// 51.
		int i = (row * COLS + col) * 3;
		assertEquals(x, p[i], 1e-4f);
		assertEquals(y, p[i + 1], 1e-4f);
		assertEquals(0f, p[i + 2], 1e-4f);
	}

	@Test
	public void windMovesTheClothWhileThePoleColumnStays() {
		float[] p = blow(false);
		// At rest, row r of column 0 lies at x = -7.5 and y = 5 - r * 10 / 9, so row 0 is at 5 and
		// row 9 at -5.
		for (int r = 0; r < ROWS; r++)
			assertAt(p, r, 0, -7.5f, 5f - r * 10f / (ROWS - 1));
		int far = ((ROWS - 1) * COLS + COLS - 1) * 3;
		// The far free corner rests at y = -5 and z = 0, so its movement away from rest in y and z
		// must add up to more than 0.5.
		assertTrue(Math.abs(p[far + 1] + 5f) + Math.abs(p[far + 2]) > 0.5f);
	}

	@Test
	public void fourCornerPinningHoldsTheCornersAndNormalsStayUnit() {
		float[] p = blow(true);
		assertAt(p, 0, 0, -7.5f, 5f);
		assertAt(p, 0, COLS - 1, 7.5f, 5f);
		assertAt(p, ROWS - 1, 0, -7.5f, -5f);
		assertAt(p, ROWS - 1, COLS - 1, 7.5f, -5f);
		// The middle node is row 5, column 7. With the corners pinned it has to have left the z =
		// 0 plane.
		int mid = ((ROWS / 2) * COLS + COLS / 2) * 3;
		assertTrue(Math.abs(p[mid + 2]) > 0.1f);
		float[] n = new float[p.length];
		JNICloth.fillnor(n);
		for (int i = 0; i < n.length; i += 3)
			assertEquals(1f, (float) Math.sqrt(n[i] * n[i] + n[i + 1] * n[i + 1] + n[i + 2] * n[i + 2]), 1e-4f);
	}
}
