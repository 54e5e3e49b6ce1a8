/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

/** Called during World.step. */
public interface ContactListener {
	void beginContact(Contact contact);

	void endContact(Contact contact);

	default void preSolve(Contact contact, Manifold oldManifold) {
	}

	default void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
