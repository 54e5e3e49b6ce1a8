/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public interface RayCastCallback {
	/** Returns -1 to skip this fixture, 0 to stop, a fraction to clip the ray, 1 to go on. */
	float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction);
}
