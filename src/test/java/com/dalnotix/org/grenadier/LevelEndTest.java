package com.dalnotix.org.grenadier;

import static com.dalnotix.org.grenadier.GameDriver.deployed;
import static com.dalnotix.org.grenadier.GameDriver.details;
import static com.dalnotix.org.grenadier.GameDriver.exploded;
import static com.dalnotix.org.grenadier.GameDriver.field;
import static com.dalnotix.org.grenadier.GameDriver.play;
import static com.dalnotix.org.grenadier.GameDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.levelloader.LevelDetails;
import com.dalnotix.org.grenadier.menu.GameState;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.screens.LevelsScreen;
import com.dalnotix.org.grenadier.sprites.BaseSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * How a level ends, played from BlowUpActivity with real throws: cleared with its score and bonus,
 * the best score kept and the next level unlocked; failed; the game over after level 40.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	@Test
	public void clearedShowsScoreWithBonusKeepsBestUnlocksNextAndRetryAndNextWork() {
		GameDriver game = play(1, 1, 1);
		List<String> texts = game.recordTexts();
		GameLevel level = (GameLevel) game.screen();
		throwAndWait(game, level, 40, 0.5f);
		game.until(() -> level._CurrentState == GameState.CLEARED, 3);
		int best = points(level);
		// one kill, two grenades left and the time bonus
		long timeBonus = (Long) field(level, "elapsed");
		assertEquals(1000 + 2 * 10000 + timeBonus, best);
		assertTrue(timeBonus > 30000);
		texts.clear();
		game.pass(48);
		assertTrue(texts.contains("Score: " + best + "@100,280"));
		assertEquals(best, prefs().getLong("Level1", 0));
		assertEquals(2, prefs().getInt("LevelU", 0));
		// the new total reached the score service
		game.activity.highScoreHandler.sendEmptyMessage(0);
		game.pass(32);
		assertEquals(best, game.callBack().scoreList.get(0).getResult(), 0);

		game.tapSprite(level, "_RetryButtonSprite");
		game.until(() -> level._CurrentState == GameState.LOADED, 2);
		assertEquals(3, details(level).grenadeCount);
		assertEquals(1, details(level).enemyCount);
		assertTrue(details(level).allObstacles.get(0).display);
		assertEquals("Score: 0", field(level, "_ScoreString"));
		game.throwAt(level, 45, 1);
		game.until(() -> !deployed(level), 3);
		throwAndWait(game, level, 40, 0.5f);
		game.until(() -> level._CurrentState == GameState.CLEARED, 3);
		assertTrue(points(level) < best);
		assertEquals(best, prefs().getLong("Level1", 0));

		game.tapSprite(level, "_NextButtonSprite");
		game.until(() -> level._CurrentState == GameState.LOADED, 2);
		assertSame(level, game.screen());
		assertEquals(2, details(level).level);
		assertEquals("Level: 2", field(level, "_LevelString"));
		assertEquals(3, details(level).grenadeCount);
	}

	@Test
	public void timeBonusCountsFromTheLoadAndLeavesOutPauses() {
		GameDriver game = play(1, 1, 1);
		long loaded = System.currentTimeMillis(), tapped = game.levelTapped;
		GameLevel level = (GameLevel) game.screen();
		BaseSprite enemy = details(level).allObstacles.get(0);
		game.pass(1500);
		game.throwAt(level, 40, 0.5f);
		game.pass(500);
		long paused = System.currentTimeMillis();
		game.activity.onBackPressed();
		game.pass(2000);
		game.activity.onBackPressed();
		paused = System.currentTimeMillis() - paused;
		long before = System.currentTimeMillis(), after = before;
		while (enemy.display) {
			before = System.currentTimeMillis();
			game.pass(16);
			after = System.currentTimeMillis();
			assertTrue(after - loaded < 12000);
		}
		// the bonus is a point for every 3 ms left of two minutes, counted from the load (between
		// the tap on the level's button and its first frame); the wait before the first touch
		// counts, the pause does not
		int bonus = points(level) - 1000 - 2 * 10000;
		assertTrue(bonus >= (120000 - (after - tapped - paused)) / 3);
		assertTrue(bonus <= (120000 - (before - loaded - paused)) / 3 + 1);
	}

	@Test
	public void clearingUnlocksTheNextLevelByItsNumberAcrossEpisodes() {
		GameDriver game = play(25, 2, 1);
		GameLevel level = (GameLevel) game.screen();
		throwAndWait(game, level, 40, 0.4f);
		game.until(() -> level._CurrentState == GameState.CLEARED, 3);
		assertEquals(points(level), prefs().getLong("Level25", 0));
		assertEquals(0, prefs().getLong("Level1", 0));
		assertEquals(26, prefs().getInt("LevelU", 0));

		game.tapSprite(level, "_LevelButtonSprite");
		game.untilScreen(LevelsScreen.class);
		Screen picker = game.screen();
		game.tapActor("3");
		game.pass(200);
		assertSame(picker, game.screen());
		game.pickLevel(2);
		LevelDetails details = details((GameLevel) game.screen());
		assertEquals(2, details.episode);
		assertEquals(2, details.level);
	}

	@Test
	public void failedWhenGrenadesAreSpentWithEnemiesLeftAndRetryStartsOver() {
		GameDriver game = play(1, 1, 1);
		GameLevel level = (GameLevel) game.screen();
		for (int i = 0; i < 3; i++) {
			game.throwAt(level, 45, 1);
			game.until(() -> !deployed(level), 3);
		}
		game.until(() -> level._CurrentState == GameState.FAILED, 5);
		assertTrue(details(level).allObstacles.get(0).display);
		assertEquals(1, details(level).enemyCount);
		assertEquals(0, details(level).grenadeCount);
		assertEquals(1, prefs().getInt("LevelU", 0));
		assertFalse(prefs().contains("Level1"));

		game.tapSprite(level, "_RetryButtonSprite");
		game.until(() -> level._CurrentState == GameState.LOADED, 2);
		assertEquals(3, details(level).grenadeCount);
		assertEquals(" x 3", field(level, "_GrenadeCountString"));
		assertEquals(GameState.LOADED, level._CurrentState);
	}

	@Test
	public void clearingTheLastLevelShowsGameOverAndKeepsItsScoreUnderForty() {
		prefs().edit().putLong("Level16", 12345).commit();
		GameDriver game = play(40, 2, 16);
		List<String> texts = game.recordTexts();
		GameLevel level = (GameLevel) game.screen();
		// the enemy on the platform with the red crate, the one on the left, the one by the
		// door's button, then the grenades roll through the open door: the time bomb, the plank,
		// the last enemy
		float[][] throwsAt = { { 65, 0.62f }, { 65, 0.45f }, { 65, 0.55f }, { 25, 0.5f }, { 25, 0.5f }, { 25, 0.5f } };
		for (float[] at : throwsAt) {
			throwAndWait(game, level, at[0], at[1]);
			if (at == throwsAt[2])
				game.pass(1500); // the door slides open
		}
		game.until(() -> level._CurrentState == GameState.GAME_OVER, 3);
		int points = points(level);
		assertEquals(5 * 1000 + 2 * 10000 + (Long) field(level, "elapsed"), points);
		texts.clear();
		game.pass(48);
		assertTrue(texts.contains("Congratulations .... You've completed all levels .....@50,400"));
		assertEquals(points, prefs().getLong("Level40", 0));
		assertEquals(12345, prefs().getLong("Level16", 0));
	}

	/** Throws and lets frames pass until the grenade and whatever it set off have exploded. */
	private static void throwAndWait(GameDriver game, GameLevel level, float angle, float power) {
		game.throwAt(level, angle, power);
		game.until(() -> exploded(level) && level.isTimerDeployed == 0, 6);
		game.pass(32);
	}

	private static int points(GameLevel level) {
		return (Integer) field(level, "_Points");
	}
}
