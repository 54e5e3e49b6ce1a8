/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Moves the actor in a straight line from where it is to the given point over the duration. */
public class MoveTo extends Action {
	private final float x, y, duration;
	private Actor target;
	private float startX, startY, taken;

	private MoveTo(float x, float y, float duration) {
		this.x = x;
		this.y = y;
		this.duration = duration;
	}

	/** Duration in seconds. */
	public static MoveTo $(float x, float y, float duration) {
		return new MoveTo(x, y, duration);
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		startX = actor.x;
		startY = actor.y;
	}

	@Override
	public void act(float delta) {
		taken += delta;
		float alpha = duration <= 0 ? 1 : Math.min(taken / duration, 1);
		target.x = startX + (x - startX) * alpha;
		target.y = startY + (y - startY) * alpha;
	}

	@Override
	public boolean isDone() {
		return taken >= duration;
	}
}
