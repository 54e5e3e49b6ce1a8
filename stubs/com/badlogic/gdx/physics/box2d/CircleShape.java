/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class CircleShape extends Shape {
	private final org.jbox2d.collision.shapes.CircleShape circle;

	public CircleShape() {
		super(new org.jbox2d.collision.shapes.CircleShape());
		circle = (org.jbox2d.collision.shapes.CircleShape) shape;
	}

	public void setRadius(float radius) {
		circle.m_radius = radius;
	}

	/** A copy of the centre, relative to the body. */
	public Vector2 getPosition() {
		return new Vector2(circle.m_p.x, circle.m_p.y);
	}

	public void setPosition(Vector2 position) {
		circle.m_p.set(position.x, position.y);
	}
}
