/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.math;

/** Opaque: the project only hands the camera's matrix to SpriteBatch.setProjectionMatrix. */
public class Matrix4 {
}
