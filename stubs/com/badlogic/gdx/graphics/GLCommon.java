/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.graphics;

/** GL calls the project makes; there is no renderer, so they draw nothing. */
public interface GLCommon {
	int GL_COLOR_BUFFER_BIT = 0x4000;

	void glClear(int mask);

	void glClearColor(float red, float green, float blue, float alpha);
}
