/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.math;

/** A 2D vector; the operations change it in place and return it. */
public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 cpy() {
		return new Vector2(x, y);
	}

	public Vector2 set(Vector2 v) {
		x = v.x;
		y = v.y;
		return this;
	}

	public Vector2 sub(Vector2 v) {
		x -= v.x;
		y -= v.y;
		return this;
	}

	public Vector2 mul(float scalar) {
		x *= scalar;
		y *= scalar;
		return this;
	}

	public float dst(Vector2 v) {
		float dx = v.x - x;
		float dy = v.y - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public String toString() {
		return "[" + x + ":" + y + "]";
	}
}
