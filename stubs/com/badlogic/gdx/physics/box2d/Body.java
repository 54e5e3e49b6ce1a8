/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

/**
 * A rigid body. The jbox2d body holds this object as its user data, so each jbox2d body has
 * exactly one Body; the project's own user data is kept here.
 */
public class Body {
	final org.jbox2d.dynamics.Body body;
	private Object userData;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
		body.setUserData(this);
	}

	public Fixture createFixture(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = def.shape.shape;
		d.density = def.density;
		d.friction = def.friction;
		d.restitution = def.restitution;
		return new Fixture(this, body.createFixture(d));
	}

	/** The fixture gets its own copy of the shape, which may be disposed right after. */
	public Fixture createFixture(Shape shape, float density) {
		return new Fixture(this, body.createFixture(shape.shape, density));
	}

	public void setTransform(Vector2 position, float angle) {
		body.setTransform(new Vec2(position.x, position.y), angle);
	}

	/** A fresh copy: the caller may change it. */
	public Vector2 getPosition() {
		Vec2 p = body.getPosition();
		return new Vector2(p.x, p.y);
	}

	/** A fresh copy: the caller may change it. */
	public Vector2 getWorldCenter() {
		Vec2 c = body.getWorldCenter();
		return new Vector2(c.x, c.y);
	}

	public float getAngle() {
		return body.getAngle();
	}

	public Vector2 getLinearVelocity() {
		Vec2 v = body.getLinearVelocity();
		return new Vector2(v.x, v.y);
	}

	public void setLinearVelocity(Vector2 v) {
		body.setLinearVelocity(new Vec2(v.x, v.y));
	}

	public void setAngularVelocity(float omega) {
		body.setAngularVelocity(omega);
	}

	public BodyDef.BodyType getType() {
		switch (body.getType()) {
		case STATIC:
			return BodyDef.BodyType.StaticBody;
		case KINEMATIC:
			return BodyDef.BodyType.KinematicBody;
		default:
			return BodyDef.BodyType.DynamicBody;
		}
	}

	public void setBullet(boolean flag) {
		body.setBullet(flag);
	}

	public void setSleepingAllowed(boolean flag) {
		body.setSleepingAllowed(flag);
	}

	/** An inactive body leaves collision, stepping and ray casts, and keeps its transform. */
	public void setActive(boolean flag) {
		body.setActive(flag);
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
