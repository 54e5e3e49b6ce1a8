/*
 * Pools score sprites, each built for the game with the same region cut from the shared background
 * texture. expire() does nothing, validate() accepts every sprite and clear() empties both tables.
 */
package com.dalnotix.org.grenadier.utils;

import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.sprites.ScoreSprite;

public class HScorePool extends ObjectPool<ScoreSprite> {

	private ScoreSprite score;
	private Game game;

	public HScorePool(Game game) {
		this.game = game;
	}

	public void clear() {
		unlocked.clear();
		locked.clear();
	}

	@Override
	protected ScoreSprite create() {
		score = new ScoreSprite(game, new MyTextureRegion(game.mBridge.background, 30, 66, 687, 716));
		return score;
	}

	@Override
	public void expire(ScoreSprite o) {

	}

	@Override
	public boolean validate(ScoreSprite o) {
		return true;
	}
}
