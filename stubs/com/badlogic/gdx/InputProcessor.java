/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx;

/** Receives input events; touch coordinates are screen pixels with y pointing down. */
public interface InputProcessor {
	boolean keyDown(int keycode);

	boolean keyUp(int keycode);

	boolean keyTyped(char character);

	boolean touchDown(int x, int y, int pointer, int button);

	boolean touchUp(int x, int y, int pointer, int button);

	boolean touchDragged(int x, int y, int pointer);

	boolean touchMoved(int x, int y);

	boolean scrolled(int amount);
}
