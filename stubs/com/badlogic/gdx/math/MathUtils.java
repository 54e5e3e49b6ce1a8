/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.math;

public class MathUtils {
	/** Radians. */
	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	/** Radians. */
	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}
}
