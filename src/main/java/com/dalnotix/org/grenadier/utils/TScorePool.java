/*
 * Pools ScoreSprite objects for a Game. create builds a new sprite on each call, with its own
 * region cut from game.mBridge.background. expire does nothing, so a returned sprite keeps its
 * state, and validate accepts every sprite.
 */
package com.dalnotix.org.grenadier.utils;

import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.sprites.ScoreSprite;

public class TScorePool extends ObjectPool<ScoreSprite> {
	
	private Game game;
	private ScoreSprite score;

	/**
	 * The game is needed later by create, both for the sprite and for its background texture.
	 */
	public TScorePool(Game game){
		this.game = game;
	}
	
	/**
	 * Drops every entry from both tables without calling expire on any of them.
	 */
	private void clear(){
		unlocked.clear();
		locked.clear();
	}
	
	/* (non-Javadoc)
	 * @see com.dalnotix.org.grenadier.utils.ObjectPool#create()
	 */
	@Override
	protected ScoreSprite create() {
		// A new region object is made per sprite, so sprites do not share one region instance.
		score = new ScoreSprite(game,new MyTextureRegion(game.mBridge.background,28, 100, 739, 776));
		return score;
	}

	/* (non-Javadoc)
	 * @see com.dalnotix.org.grenadier.utils.ObjectPool#expire(java.lang.Object)
	 */
	@Override
	public void expire(ScoreSprite o) {
		
	}

	/* (non-Javadoc)
	 * @see com.dalnotix.org.grenadier.utils.ObjectPool#validate(java.lang.Object)
	 */
	@Override
	public boolean validate(ScoreSprite o) {
		return true;
	}
	
}
