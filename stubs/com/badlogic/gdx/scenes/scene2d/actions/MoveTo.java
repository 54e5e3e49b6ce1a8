/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Moves the actor in a straight line from where it is to the given point over the duration. */
public class MoveTo extends Action {
	private final float x, y;
	private float startX, startY;

	private MoveTo(float x, float y, float duration) {
		super(duration);
		this.x = x;
		this.y = y;
	}

	public static MoveTo $(float x, float y, float duration) {
		return new MoveTo(x, y, duration);
	}

	@Override
	protected void begin() {
		startX = target.x;
		startY = target.y;
	}

	@Override
	protected void apply(float alpha) {
		target.x = startX + (x - startX) * alpha;
		target.y = startY + (y - startY) * alpha;
	}
}
