/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d.joints;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;

/** A hinge at a world anchor between two bodies. */
public class RevoluteJointDef extends JointDef {
	private final Vec2 anchor = new Vec2();

	/** Copies the anchor (metres, world coordinates). */
	public void initialize(Body bodyA, Body bodyB, Vector2 anchor) {
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		this.anchor.set(anchor.x, anchor.y);
	}

	@Override
	protected org.jbox2d.dynamics.joints.JointDef toJBox2D(org.jbox2d.dynamics.Body a, org.jbox2d.dynamics.Body b) {
		org.jbox2d.dynamics.joints.RevoluteJointDef def = new org.jbox2d.dynamics.joints.RevoluteJointDef();
		def.initialize(a, b, anchor);
		return def;
	}
}
