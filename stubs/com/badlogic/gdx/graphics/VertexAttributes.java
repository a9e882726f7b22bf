// Stand-in for libGDX's VertexAttributes: only the Usage kinds the meshes name.
package com.badlogic.gdx.graphics;

public class VertexAttributes {
	public static final class Usage {
		public static final int Position = 1;
		public static final int Normal = 8;
		public static final int TextureCoordinates = 16;
	}
}
