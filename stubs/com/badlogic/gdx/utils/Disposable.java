/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.utils;

public interface Disposable {
	void dispose();
}
