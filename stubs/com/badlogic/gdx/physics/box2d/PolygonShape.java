/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class PolygonShape extends Shape {
	private final org.jbox2d.collision.shapes.PolygonShape polygon;

	public PolygonShape() {
		super(new org.jbox2d.collision.shapes.PolygonShape());
		polygon = (org.jbox2d.collision.shapes.PolygonShape) shape;
	}

	/** Copies the vertices (3 to 8, metres); jbox2d takes their convex hull, so any winding works. */
	public void set(Vector2[] vertices) {
		Vec2[] v = new Vec2[vertices.length];
		for (int i = 0; i < v.length; i++)
			v[i] = new Vec2(vertices[i].x, vertices[i].y);
		polygon.set(v, v.length);
	}

	public void setAsBox(float hx, float hy) {
		polygon.setAsBox(hx, hy);
	}

	public void setAsBox(float hx, float hy, Vector2 center, float angle) {
		polygon.setAsBox(hx, hy, new Vec2(center.x, center.y), angle);
	}
}
