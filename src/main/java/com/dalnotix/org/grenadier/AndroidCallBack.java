/*
 * Android implementation of the game's callback, linking the platform-independent game to
 * BlowUpActivity. It opens level files from the app assets, forwards ad, exit and store requests
 * to the activity, and reports the ad view's visibility. It sends score work as Messages to the
 * activity's highScoreHandler, which acts on each Message's what code. It also owns the
 * GameSettings store that supplies the total score and the unlocked level for those messages.
 */
package com.dalnotix.org.grenadier;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dalnotix.org.grenadier.base.GameCallBack;
import com.dalnotix.org.grenadier.base.IGameSettings;
import com.dalnotix.org.grenadier.base.ScoreBase;
import com.dalnotix.org.grenadier.utils.GameConstants;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.ui.EntryScreenActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AndroidCallBack extends GameCallBack
{
	private BlowUpActivity activity = null;
	private GameSettings gameSettings = null;
	
	public AndroidCallBack(BlowUpActivity ctx)
	{
		activity = ctx;
		// These fields are not declared in this class; they are initialised here so that they are
		// non-null from construction.
		scoreLoopError = new String();
		scoreList = new ArrayList<ScoreBase>();
		
		// GameSettings casts its context to BlowUpActivity, so it gets the same activity this
		// callback wraps.
		gameSettings = new GameSettings(activity);
	}

	@Override
	public void finish() {
		activity.finish();
	}
	
	@Override
	public IGameSettings GetGameSettingsManager() {
		return gameSettings;
	}

	@Override
	public InputStream getLevelData(int episode, int level) {
		InputStream fis = null;
		try {
			// For episode 2, level 5 the path is "levels/level2_5.xml". On IOException the trace
			// is printed and null is returned, so callers must handle a null stream.
			fis = activity.getAssets().open("levels/level" + episode + "_" + level + ".xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return fis;
	}
	
	@Override
	public boolean isUserRegistered()
	{
		// True only when the current Scoreloop session's user is not anonymous.
		return !Session.getCurrentSession().getUser().isAnonymous();
	}

	@Override
	public void Logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void Loge(String tag, String msg) {
		
	}

	@Override
	public void redirect() {
		activity.redirect();
	}

	@Override
	public void sendMessage(int what) {
		// Code 2 needs data: the handler's case 2 submits the bundled score. Codes 0 and 3 need no
		// payload, and highScoreHandler has no case for 4, so that code is ignored.
		if(what == 2) {
			Bundle bundle = new Bundle();
			bundle.putLong("score", gameSettings.getTotalScore());
			bundle.putInt("level", gameSettings.GetUnlockedLevel());
			Message msg = new Message();
			
			msg.setData(bundle);
			msg.what = what;
			activity.highScoreHandler.sendMessage(msg);
		}else{
			activity.highScoreHandler.sendEmptyMessage(what);
		}
	}
	
	@Override
	public void sendMessage(String name, String email, long score) {
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("email", email);
		// The bundle carries the stored total score, not the score argument.
		bundle.putLong("score", gameSettings.getTotalScore());
		bundle.putInt("level", gameSettings.GetUnlockedLevel());
		Message msg = new Message();
		
		msg.setData(bundle);
		// Code 1 selects the name-and-email submission branch in highScoreHandler.
		msg.what = 1;
		activity.highScoreHandler.sendMessage(msg);
	}

	@Override
	public void showAds(int show) {
		activity.showAds(show);
	}

	@Override
	public boolean isAdVisible() {
		// The activity reports VISIBLE while the ad manager is missing or not ready, so this
		// returns true in that state too.
		int result = activity.getVisibility();
		return result == View.VISIBLE;
	}

	@Override
	public boolean isAdsEnabled() {
		return true;
	}

	@Override
	public GameConstants.SCREENTYPE getScreenType() {
		return null;
	}

	@Override
	public void showScore() {
		// Opens the Scoreloop entry screen as a separate activity.
		activity.startActivity(new Intent(activity, EntryScreenActivity.class));
	}
}
