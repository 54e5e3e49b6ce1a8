/*
 * Keeps per-level best scores, the highest unlocked level, the sound flag and a one-time
 * rating-prompt flag in private SharedPreferences. A new best score also posts a what=2 message
 * with the total score to the activity's highScoreHandler.
 */
package com.dalnotix.org.grenadier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.dalnotix.org.grenadier.base.IGameSettings;

public class GameSettings implements IGameSettings {
	private final String LEVEL_PREFIX = "Level";
	private final String SOUND_ENABLED_KEYWORD = "Sound";
	private final String LEVEL_UNLOCKED = "LevelU";
	private final String SHOWED_TO_RATE = "ShowRate";
	private SharedPreferences preferences;
	BlowUpActivity activity = null;
	
	public GameSettings(Context context) {
		// The context must be a BlowUpActivity, or this cast throws.
		activity = (BlowUpActivity)context;
		preferences = context.getSharedPreferences("Blow_up_Settings_2408",
				Context.MODE_PRIVATE);
	}
	
	@Override
	public boolean addScore(int level, long score) {
		// Only a strictly higher score is stored. An equal or lower score changes nothing and
		// sends nothing, and true is returned either way.
		if(GetLevelScore(level) < score) {
			SharedPreferences.Editor editor = preferences.edit();
			
			editor.putLong(LEVEL_PREFIX + level, score);
			
			// A best on level 3 while the unlocked level is 3 raises it to 4; a new best on level
			// 1 leaves it unchanged.
			if(level + 1 > GetUnlockedLevel()) {
				editor.putInt(LEVEL_UNLOCKED, level + 1);
			}
			
			// Committed before getTotalScore() so that the sum includes the new score.
			editor.commit();
			
			Bundle bundle = new Bundle();
			bundle.putLong("score", getTotalScore());
			Message msg = new Message();
			
			msg.setData(bundle);
			msg.what = 2;
			activity.highScoreHandler.sendMessage(msg);
		}
		return true;
	}

	@Override
	public int GetUnlockedLevel() {
		return preferences.getInt(LEVEL_UNLOCKED, 1);
	}

	@Override
	public long GetLevelScore(int level) {
		return preferences.getLong(LEVEL_PREFIX + level, 0);
	}
	
	public long getTotalScore() {
		long score = 0;
		int upto = GetUnlockedLevel();
		
		// Levels 1 through the unlocked level are summed, with missing entries as 0: unlocked 3
		// with scores 100, 200 and none gives 300.
		for(int i = 1; i <= upto; ++i) {
			score += GetLevelScore(i);
		}
		
		return score;
	}
	
	public void loadData() {
		
	}

	@Override
	public void SetSound(boolean enable){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(SOUND_ENABLED_KEYWORD, enable);
		editor.commit();
	}
	
	@Override
	public boolean SoundEnabled() {
		return preferences.getBoolean(SOUND_ENABLED_KEYWORD, true);
	}

	@Override
	public boolean shouldShow() {
		// True once only: the first call where the flag is still unset and the unlocked level is 6
		// or more. It then stores false, so later calls return false.
		boolean result = preferences.getBoolean(SHOWED_TO_RATE, true) &&
				GetUnlockedLevel() > 5;
		if(result == true) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(SHOWED_TO_RATE, false);
			editor.commit();
			return true;
		}
		
		return result;
	}
}
