package com.dalnotix.org.grenadier.base;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.dalnotix.org.grenadier.menu.CommonAssets;

/**
 * The application the host runs. It shows the start screen on create and drives the current
 * {@link Screen} every frame: update, then present, both with the frame's delta.
 */
public abstract class Game implements ApplicationListener {
	public Screen screen;
	public CommonAssets mBridge;
	public GameCallBack mCallBack;

	public abstract Screen getStartScreen();

	public abstract void back();

	public abstract void addDisplayed(boolean added);

	public void create() {
		screen = getStartScreen();
	}

	public void resize(int width, int height) {
	}

	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		screen.update(delta);
		screen.present(delta);
	}

	public void pause() {
		if (screen != null)
			screen.pause();
	}

	public void resume() {
		if (screen != null)
			screen.resume();
	}

	public void dispose() {
		if (screen != null)
			screen.dispose();
	}

	/** Makes the given screen current at once. */
	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	/** Leaves the current screen for good, disposing it, and goes back to the given one. */
	public void backScreen(Screen screen) {
		this.screen.dispose();
		setScreen(screen);
	}

	public void showAds(int show) {
		mCallBack.showAds(show);
	}

	/** Shows or hides the ad: codes 0 and 1 of {@link #showAds(int)}. */
	public void showAds(boolean show) {
		showAds(show ? 0 : 1);
	}
}
