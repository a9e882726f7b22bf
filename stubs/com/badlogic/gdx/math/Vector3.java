// Stand-in for libGDX's Vector3: a point in space.
package com.badlogic.gdx.math;

public class Vector3 {
	public float x, y, z;
}
