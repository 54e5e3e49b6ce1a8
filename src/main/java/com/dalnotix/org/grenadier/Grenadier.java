/*
 * Concrete game that keeps the platform callback in its inherited mCallBack and starts on a
 * LoadingScreen. Messages, ad requests and exit are forwarded to that callback, and addDisplayed
 * is passed to the current screen when one exists.
 */
package com.dalnotix.org.grenadier;

import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.GameCallBack;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.screens.LoadingScreen;

public class Grenadier extends Game
{
	public boolean isDisplayed = false;
	
	public Grenadier(GameCallBack ctx)
	{
		mCallBack = ctx;
	}

	@Override
	public void addDisplayed(boolean added) {
		
		try {
			// If screen is not a GameLevel, the cast throws and the catch stores the flag instead
			// of forwarding it.
			if (screen!=null && (GameLevel) screen != null){
				screen.addDisplayed(added);
				isDisplayed = false;
			}else{
				isDisplayed = added;
			}
		} catch (Exception e) {
			isDisplayed = added;
		}
	}
	
	@Override
	public void back() {
		// Disposes resources before the callback finishes the activity, which also exits the
		// process.
		this.dispose();
		mCallBack.finish();
	}

	@Override
	public void create()
	{
		super.create();
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
	}

	@Override
	public Screen getStartScreen() {
		// At startup this asks the activity to submit the stored total score (2) and to load the
		// user (3). Code 4 has no case in highScoreHandler.
		mCallBack.sendMessage(2);
		mCallBack.sendMessage(3);
		mCallBack.sendMessage(4);

		return new LoadingScreen(this);
	}


	public void sendMessage(int what) {
		mCallBack.sendMessage(what);
	}
	
	/**
	 * The int score widens to long for the callback.
	 */
	public void sendMessage(String name, String email, int score) {
		mCallBack.sendMessage(name, email, score);
	}

	@Override
	public void showAds(int show) {
		mCallBack.showAds(show);
	}

}
