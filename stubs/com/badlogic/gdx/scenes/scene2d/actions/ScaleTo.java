/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Moves the actor's scale in a straight line from where it is to the given scale over the duration. */
public class ScaleTo extends Action {
	private final float scaleX, scaleY, duration;
	private Actor target;
	private float startX, startY, taken;

	private ScaleTo(float scaleX, float scaleY, float duration) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.duration = duration;
	}

	/** Duration in seconds. */
	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		return new ScaleTo(scaleX, scaleY, duration);
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		startX = actor.scaleX;
		startY = actor.scaleY;
	}

	@Override
	public void act(float delta) {
		taken += delta;
		float alpha = duration <= 0 ? 1 : Math.min(taken / duration, 1);
		target.scaleX = startX + (scaleX - startX) * alpha;
		target.scaleY = startY + (scaleY - startY) * alpha;
	}

	@Override
	public boolean isDone() {
		return taken >= duration;
	}
}
