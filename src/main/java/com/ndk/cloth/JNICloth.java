package com.ndk.cloth;

// Mass-spring cloth in the native library cloth3d (src/main/jni/cloth3d.c).
public class JNICloth
{
	static
	{
		System.loadLibrary("cloth3d");
	}

	public static native void setmass(float mass);
	public static native void setdamping(float damping);
	public static native void settimestep(float timestep);
	public static native void setiteration(int iteration);
	// Lays columns x rows nodes in the z = 0 plane, centred on the origin, row 0 at the top.
	public static native void init(float width, float height, int columns, int rows);
	// Pins column 0 (the pole).
	public static native void init2();
	// Pins the four corners.
	public static native void init3();
	public static native void gravity(float x, float y, float z);
	public static native void wind(float x, float y, float z);
	public static native void step();
	public static native void fillpos(float[] positions);
	public static native void fillnor(float[] normals);
}
