package com.dalnotix.org.grenadier.base;

/**
 * Stored settings: the unlocked level, the sound toggle, and per-level scores.
 */
public interface IGameSettings {
	public int	GetUnlockedLevel();
	public boolean		shouldShow();
	public void SetSound(boolean enabled);
	public boolean SoundEnabled();
	public boolean addScore(int level, long score);
	public long GetLevelScore(int level);
}
