package com.dalnotix.org.grenadier.base;

/**
 * Stored settings: the unlocked level, the sound toggle, and per-episode scores.
 */
public interface IGameSettings {
	public int	GetUnlockedLevel();
	public boolean		shouldShow();
	public void SetSound(boolean enabled);
	public boolean SoundEnabled();
	public boolean addScore(int episode, long score);
	public long GetLevelScore(int episode);
}
