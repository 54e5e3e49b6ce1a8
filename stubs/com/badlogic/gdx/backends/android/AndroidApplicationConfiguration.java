/* Stand-in for the libGDX engine's Android backend (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.backends.android;

/** How the host sets itself up. */
public class AndroidApplicationConfiguration {
	/** No sensors are read by this stand-in, so this has no effect. */
	public boolean useAccelerometer = true;

	/** Keeps the screen on while the game view is shown. */
	public boolean useWakelock = false;
}
