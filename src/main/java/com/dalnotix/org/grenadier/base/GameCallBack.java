/*
 * Abstract bridge from the game to its host platform: logging, ads, messages, screen type, level
 * data streams, score display and settings. Subclasses supply the platform side. Score results are
 * also exchanged through its public fields.
 */
package com.dalnotix.org.grenadier.base;

import com.dalnotix.org.grenadier.utils.GameConstants;

import java.io.InputStream;
import java.util.ArrayList;

public abstract class GameCallBack {
	public abstract void Logd(String tag, String msg);
	public abstract void Loge(String tag, String msg);
	public abstract void showAds(int show);
	public abstract void sendMessage(int message);
	public abstract void sendMessage(String name, String email, long score);
	public abstract GameConstants.SCREENTYPE getScreenType();
	public abstract void redirect();
	public abstract void finish();
	/**
	 * Default reports no ad shown; subclasses that display ads override it.
	 */
	public boolean isAdVisible() {
		return false;
	}
	/**
	 * LevelParser reads the returned stream as level XML and closes it once parsing ends.
	 */
	public abstract InputStream getLevelData(int episode, int level);
	public abstract boolean isUserRegistered();
	public abstract void showScore();
	public abstract boolean isAdsEnabled();
	public abstract IGameSettings GetGameSettingsManager();

	public String scoreLoopError = null;
	
	//Scores loaded from the score server, used by the score display.
	public ArrayList<ScoreBase> scoreList = null;
	public ScoreBase currentScore = null;
}
