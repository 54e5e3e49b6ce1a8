/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.scenes.scene2d;

/**
 * Something an actor does over a duration in seconds, from where the actor is when it is given
 * the action; Actor.act advances it and drops it once done.
 */
public abstract class Action {
	protected Actor target;
	private final float duration;
	private float taken;

	protected Action(float duration) {
		this.duration = duration;
	}

	/** Called by Actor.action when the action is given to its actor. */
	public void setTarget(Actor actor) {
		target = actor;
		begin();
	}

	/** Takes the actor's starting values. */
	protected abstract void begin();

	/** Sets the actor's values the given part of the way, from 0 to 1. */
	protected abstract void apply(float alpha);

	public void act(float delta) {
		taken += delta;
		apply(duration <= 0 ? 1 : Math.min(taken / duration, 1));
	}

	public boolean isDone() {
		return taken >= duration;
	}
}
