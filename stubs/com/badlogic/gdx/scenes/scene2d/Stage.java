/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.scenes.scene2d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * A stage of width x height units (y up) stretched over the whole screen, holding actors in the
 * order added: the last added lies on top. Nothing is drawn.
 */
public class Stage {
	private final float width, height;
	private final List<Actor> actors = new CopyOnWriteArrayList<Actor>();
	private final SpriteBatch batch = new SpriteBatch();

	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
	}

	public void addActor(Actor actor) {
		actors.add(actor);
	}

	public void removeActor(Actor actor) {
		actors.remove(actor);
	}

	public List<Actor> getActors() {
		return actors;
	}

	/** The first actor with this name, or null. */
	public Actor findActor(String name) {
		for (Actor actor : actors)
			if (name.equals(actor.name))
				return actor;
		return null;
	}

	/** Maps screen pixels (y down) onto the stage (y up). */
	public void toStageCoordinates(int x, int y, Vector2 out) {
		out.x = x * width / Gdx.graphics.getWidth();
		out.y = height - y * height / Gdx.graphics.getHeight();
	}

	/**
	 * The topmost actor containing the stage point, with each actor's scale undone about its origin;
	 * null when none does.
	 */
	public Actor hit(float x, float y) {
		Actor[] all = actors.toArray(new Actor[0]);
		for (int i = all.length - 1; i >= 0; i--) {
			Actor actor = all[i];
			float localX = (x - actor.x - actor.originX) / actor.scaleX + actor.originX;
			float localY = (y - actor.y - actor.originY) / actor.scaleY + actor.originY;
			Actor hit = actor.hit(localX, localY);
			if (hit != null)
				return hit;
		}
		return null;
	}

	public void act(float delta) {
		for (Actor actor : actors)
			actor.act(delta);
	}

	/** Draws nothing: there is no renderer. */
	public void draw() {
	}

	/** Never null; the project begins and ends it itself. */
	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public void dispose() {
	}
}
