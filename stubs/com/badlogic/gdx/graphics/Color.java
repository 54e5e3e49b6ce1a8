/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.graphics;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);

	public float r, g, b, a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/** The colour packed as ABGR bytes into a float, as the engine's vertices hold it. */
	public float toFloatBits() {
		int color = ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8) | ((int) (255 * r));
		return Float.intBitsToFloat(color & 0xfeffffff);
	}
}
