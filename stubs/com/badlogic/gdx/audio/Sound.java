// Stand-in for libGDX's Sound: plays nothing.
package com.badlogic.gdx.audio;

public class Sound {
	public void play() {
	}

	public void dispose() {
	}
}
