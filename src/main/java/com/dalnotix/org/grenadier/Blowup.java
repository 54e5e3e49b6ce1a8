/*
 * Game subclass that hands work to a platform callback object: it forwards messages and finish
 * requests to that callback and passes addDisplayed flags to the current screen when there is one.
 * It starts on a LoadingScreen after sending messages 2, 3 and 4.
 */
package com.dalnotix.org.grenadier;

import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.GameCallBack;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.menu.LoadingScreen;

public class Blowup extends Game {
	
	public Blowup (GameCallBack callBack) {
		mCallBack = callBack;
	}
	
	public void showAds(final boolean show) {
		super.showAds(show);
	}
	
	public void addDisplayed(boolean added)
	{
		if ( this.screen != null )
		{
			this.screen.addDisplayed(added);
		}	
	}

	public void back ()
	{
		// Disposes before asking the callback to finish, so the game's resources are released
		// first.
		dispose();
		mCallBack.finish();
	}
	
	public void sendMessage(int data)
	{
		mCallBack.sendMessage(data);
	}
	
	public void sendMessage(String name, String email,int score)
	{
		mCallBack.sendMessage(name,email,score);
	}
	
	public void create () {
		super.create();
	}
	
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public Screen getStartScreen() {
		 sendMessage(2);
		 sendMessage(3);
		 sendMessage(4);
        return new LoadingScreen(this);
	}
}
