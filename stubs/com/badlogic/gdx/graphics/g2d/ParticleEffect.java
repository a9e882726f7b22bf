// Stand-in for libGDX's ParticleEffect: loads no emitters, so it is always complete and draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

public class ParticleEffect {
	private final List<ParticleEmitter> emitters = new ArrayList<ParticleEmitter>();

	public void load(FileHandle effectFile, FileHandle imagesDir) {
	}

	public List<ParticleEmitter> getEmitters() {
		return emitters;
	}

	public void setPosition(float x, float y) {
	}

	public void start() {
	}

	public void allowCompletion() {
	}

	public boolean isComplete() {
		return true;
	}

	public void draw(SpriteBatch batch, float delta) {
	}

	public void dispose() {
	}
}
