// Stand-in for libGDX's ParticleEmitter: holds the counts and values the game tunes, emits nothing.
package com.badlogic.gdx.graphics.g2d;

public class ParticleEmitter {
	public static class GradientColorValue {
		private float[] colors = { 1, 1, 1 };

		public float[] getColors() {
			return colors;
		}

		public void setColors(float[] colors) {
			this.colors = colors;
		}
	}

	public static class ScaledNumericValue {
		private float highMin, highMax;

		public float getHighMin() {
			return highMin;
		}

		public float getHighMax() {
			return highMax;
		}

		public void setHighMin(float highMin) {
			this.highMin = highMin;
		}

		public void setHighMax(float highMax) {
			this.highMax = highMax;
		}

		public void setHigh(float min, float max) {
			highMin = min;
			highMax = max;
		}
	}

	private final GradientColorValue tint = new GradientColorValue();
	private final ScaledNumericValue emission = new ScaledNumericValue();
	private final ScaledNumericValue velocity = new ScaledNumericValue();
	private final ScaledNumericValue scale = new ScaledNumericValue();
	private int minParticleCount, maxParticleCount;

	public GradientColorValue getTint() {
		return tint;
	}

	public ScaledNumericValue getEmission() {
		return emission;
	}

	public ScaledNumericValue getVelocity() {
		return velocity;
	}

	public ScaledNumericValue getScale() {
		return scale;
	}

	public int getMinParticleCount() {
		return minParticleCount;
	}

	public int getMaxParticleCount() {
		return maxParticleCount;
	}

	public void setMinParticleCount(int minParticleCount) {
		this.minParticleCount = minParticleCount;
	}

	public void setMaxParticleCount(int maxParticleCount) {
		this.maxParticleCount = maxParticleCount;
	}

	public void setPosition(float x, float y) {
	}

	/**
	 * Emits nothing here, unlike libGDX, which restarts the emitter.
	 */
	public void start() {
	}

	/**
	 * Always true in this stub, while libGDX returns false while particles are active or the
	 * duration has not elapsed.
	 */
	public boolean isComplete() {
		return true;
	}
}
