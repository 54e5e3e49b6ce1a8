package com.dalnotix.org.grenadier.base;

import com.dalnotix.org.grenadier.utils.GameConstants;

/** A {@link Screen} represents a logical screen in the {@link Game},
 * such as a menu screen or the game screen.
 */
public abstract class Screen implements GameConstants{
	/**
	 * The owning game, set only by the constructor.
	 */
	public Game game;

	/**
	 * 
	 * @param game The {@link Game} this screen belongs to
	 */
	public Screen(Game game) {
		this.game = game;
	}

	public abstract void resume();

	
	/** Called when the {@link Screen} should render itself.
	 * @param delta The time since the last render. */
	public abstract void present(float delta);
	
	/**
	 * Both update and present get the time since the last frame.
	 */
	public abstract void update(float delta);

	public abstract void pause();

	public abstract void dispose();

	public abstract void back();
	
	public abstract void sendMessage(int message);
	public abstract void addDisplayed(boolean added);
	
}
