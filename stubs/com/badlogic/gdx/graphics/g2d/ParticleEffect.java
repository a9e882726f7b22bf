// Stand-in for libGDX's ParticleEffect: reads each emitter's counts, emission and image from the particle editor's file; complete until started, draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.List;

public class ParticleEffect {
	private final List<ParticleEmitter> emitters = new ArrayList<ParticleEmitter>();
	private boolean complete = true;

	/** Each emitter starts at "- Delay -"; values are read by their place in a section, as the editor writes them. */
	public void load(FileHandle effectFile, FileHandle imagesDir) {
		String[] lines = effectFile.readString().split("\n");
		ParticleEmitter emitter = null;
		for (int i = 0; i < lines.length; i++) {
			String section = lines[i].trim();
			if (section.equals("- Delay -"))
				emitters.add(emitter = new ParticleEmitter());
			else if (section.equals("- Count -")) {
				emitter.setMinParticleCount(Integer.parseInt(value(lines[i + 1])));
				emitter.setMaxParticleCount(Integer.parseInt(value(lines[i + 2])));
			} else if (section.equals("- Emission -"))
				emitter.getEmission().setHigh(Float.parseFloat(value(lines[i + 3])), Float.parseFloat(value(lines[i + 4])));
			else if (section.equals("- Image Path -"))
				new Texture(imagesDir.child(lines[i + 1].trim()));
		}
	}

	private static String value(String line) {
		return line.substring(line.indexOf(':') + 1).trim();
	}

	public List<ParticleEmitter> getEmitters() {
		return emitters;
	}

	public void setPosition(float x, float y) {
	}

	public void start() {
		complete = false;
	}

	public void allowCompletion() {
		complete = true;
	}

	public boolean isComplete() {
		return complete;
	}

	public void draw(SpriteBatch batch, float delta) {
	}

	public void dispose() {
	}
}
