/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

/** A shape on a body. The jbox2d fixture holds this object as its user data. */
public class Fixture {
	private final Body body;

	Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
		this.body = body;
		fixture.setUserData(this);
	}

	/** The same Body object every time. */
	public Body getBody() {
		return body;
	}
}
