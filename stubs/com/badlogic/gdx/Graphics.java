/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public interface Graphics {
	/** Seconds since the last frame. */
	float getDeltaTime();

	int getWidth();

	int getHeight();

	GL10 getGL10();
}
