/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

/** Passed to ContactListener.postSolve; the project reads nothing from it. */
public class ContactImpulse {
	ContactImpulse() {
	}
}
