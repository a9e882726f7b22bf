// Stand-in for libGDX's Audio: reads each sound's file (a missing one fails) and hands out sounds that make no sound.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class Audio {
	public Sound newSound(FileHandle file) {
		file.readBytes();
		return new Sound();
	}
}
