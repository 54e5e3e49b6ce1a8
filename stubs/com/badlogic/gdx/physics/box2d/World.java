/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

/** A physics world (metres, radians), handing on to a jbox2d world of its own. */
public class World {
	final org.jbox2d.dynamics.World world;

	public World(Vector2 gravity, boolean doSleep) {
		world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
		world.setAllowSleep(doSleep);
	}

	public void setGravity(Vector2 gravity) {
		world.setGravity(new Vec2(gravity.x, gravity.y));
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	public void clearForces() {
		world.clearForces();
	}

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		d.type = def.type.jbox2d;
		d.position.set(def.position.x, def.position.y);
		d.bullet = def.bullet;
		return new Body(world.createBody(d));
	}

	/** Destroys the body with its fixtures, contacts and joints. */
	public void destroyBody(Body body) {
		world.destroyBody(body.body);
	}

	public Joint createJoint(JointDef def) {
		world.createJoint(def.toJBox2D(def.bodyA.body, def.bodyB.body));
		return new Joint();
	}

	public void setContactListener(final ContactListener listener) {
		world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
			final Manifold manifold = new Manifold();
			final ContactImpulse impulse = new ContactImpulse();

			public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
				listener.beginContact(new Contact(contact));
			}

			public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
				listener.endContact(new Contact(contact));
			}

			public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.collision.Manifold oldManifold) {
				listener.preSolve(new Contact(contact), manifold);
			}

			public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.callbacks.ContactImpulse contactImpulse) {
				listener.postSolve(new Contact(contact), impulse);
			}
		});
	}

	/**
	 * Reports every fixture the segment from point1 to point2 crosses, nearest first. The
	 * callback's result works as in Box2D: -1 skips the fixture, 0 ends the cast, a fraction
	 * clips the ray there and 1 goes on.
	 */
	public void rayCast(RayCastCallback callback, Vector2 point1, Vector2 point2) {
		final List<Hit> hits = new ArrayList<Hit>();
		world.raycast(new org.jbox2d.callbacks.RayCastCallback() {
			public float reportFixture(org.jbox2d.dynamics.Fixture fixture, Vec2 point, Vec2 normal, float fraction) {
				hits.add(new Hit((Fixture) fixture.getUserData(), point, normal, fraction));
				return 1;
			}
		}, new Vec2(point1.x, point1.y), new Vec2(point2.x, point2.y));
		Collections.sort(hits);
		float maxFraction = 1;
		for (Hit hit : hits) {
			if (hit.fraction > maxFraction)
				break;
			float result = callback.reportRayFixture(hit.fixture, hit.point, hit.normal, hit.fraction);
			if (result == 0)
				break;
			if (result > 0)
				maxFraction = result;
		}
	}

	public void dispose() {
		world.setContactListener(null);
	}

	private static class Hit implements Comparable<Hit> {
		final Fixture fixture;
		final Vector2 point, normal;
		final float fraction;

		Hit(Fixture fixture, Vec2 point, Vec2 normal, float fraction) {
			this.fixture = fixture;
			this.point = new Vector2(point.x, point.y);
			this.normal = new Vector2(normal.x, normal.y);
			this.fraction = fraction;
		}

		public int compareTo(Hit other) {
			return Float.compare(fraction, other.fraction);
		}
	}
}
