/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. Physics hands on to jbox2d. */
package com.badlogic.gdx.physics.box2d;

public abstract class JointDef {
	protected Body bodyA;
	protected Body bodyB;

	/** Builds the jbox2d definition for World.createJoint. */
	protected abstract org.jbox2d.dynamics.joints.JointDef toJBox2D(org.jbox2d.dynamics.Body a, org.jbox2d.dynamics.Body b);
}
