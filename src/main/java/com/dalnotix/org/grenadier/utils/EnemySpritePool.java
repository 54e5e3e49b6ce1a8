/*
 * Pools enemy sprites, each made by the game's bridge in its physics world at (-400, -400).
 * expire() does nothing, validate() accepts every sprite and clear() empties both tables.
 */
package com.dalnotix.org.grenadier.utils;

import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.sprites.EnemySprite;

public class EnemySpritePool extends ObjectPool<EnemySprite> {

	private EnemySprite enemy;
	Game game;

	public EnemySpritePool(Game game) {
		this.game = game;
	}

	public void clear() {
		unlocked.clear();
		locked.clear();
	}

	@Override
	protected EnemySprite create() {
		enemy = game.mBridge.createEnemy(game.mBridge.world, -400, -400);
		return enemy;
	}

	@Override
	public void expire(EnemySprite o) {

	}

	@Override
	public boolean validate(EnemySprite o) {
		return true;
	}
}
