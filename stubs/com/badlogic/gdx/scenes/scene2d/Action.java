/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.scenes.scene2d;

/** Something an actor does over time; Actor.act advances it and drops it once done. */
public abstract class Action {
	/** Called by Actor.action when the action is given to its actor. */
	public abstract void setTarget(Actor actor);

	public abstract void act(float delta);

	public abstract boolean isDone();
}
