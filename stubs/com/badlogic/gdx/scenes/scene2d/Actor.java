/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.scenes.scene2d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named rectangle on a stage. Position, size, origin and scale are public fields; the actions run
 * in act(delta). The action list may be changed from any thread.
 */
public abstract class Actor {
	public final String name;
	public float x, y;
	public float width, height;
	public float originX, originY;
	public float scaleX = 1, scaleY = 1;
	public final List<Action> actions = new CopyOnWriteArrayList<Action>();

	public Actor(String name) {
		this.name = name;
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions() {
		actions.clear();
	}

	/** Advances every action by delta seconds and removes those that are done. */
	public void act(float delta) {
		for (Action action : actions) {
			action.act(delta);
			if (action.isDone())
				actions.remove(action);
		}
	}

	/** This actor when the point, in its own unscaled coordinates, lies inside it; else null. */
	public Actor hit(float x, float y) {
		return x > 0 && y > 0 && x < width && y < height ? this : null;
	}
}
