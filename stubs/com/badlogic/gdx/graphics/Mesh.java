// Stand-in for libGDX's Mesh: keeps the vertices and indices it is given, draws nothing.
package com.badlogic.gdx.graphics;

public class Mesh {
	float[] vertices;
	short[] indices;

	public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
	}

	public void setVertices(float[] vertices) {
		this.vertices = vertices;
	}

	public void setIndices(short[] indices) {
		this.indices = indices;
	}

	public void render(int primitiveType) {
	}

	public void dispose() {
	}
}
