package com.dalnotix.org.grenadier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.levelloader.LevelDetails;
import com.dalnotix.org.grenadier.menu.GameState;
import com.dalnotix.org.grenadier.screens.EpisodeScreen;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.screens.LevelsScreen;
import com.dalnotix.org.grenadier.screens.MainMenuScreen;
import com.dalnotix.org.grenadier.sprites.BaseSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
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
		List<String> texts = recordTexts(game);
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
		assertEquals(best, ((AndroidCallBack) game.activity.game.mCallBack).scoreList.get(0).getResult(), 0);

		tapSprite(game, level, "_RetryButtonSprite");
		game.until(() -> level._CurrentState == GameState.LOADED, 2);
		assertEquals(3, details(level).grenadeCount);
		assertEquals(1, details(level).enemyCount);
		assertTrue(details(level).allObstacles.get(0).display);
		assertEquals("Score: 0", field(level, "_ScoreString"));
		throwAt(game, level, 45, 1);
		game.until(() -> !deployed(level), 3);
		throwAndWait(game, level, 40, 0.5f);
		game.until(() -> level._CurrentState == GameState.CLEARED, 3);
		assertTrue(points(level) < best);
		assertEquals(best, prefs().getLong("Level1", 0));

		tapSprite(game, level, "_NextButtonSprite");
		game.until(() -> level._CurrentState == GameState.LOADED, 2);
		assertSame(level, game.screen());
		assertEquals(2, details(level).level);
		assertEquals("Level: 2", field(level, "_LevelString"));
		assertEquals(3, details(level).grenadeCount);
	}

	@Test
	public void timeBonusCountsFromTheLoadAndLeavesOutPauses() {
		GameDriver game = play(1, 1, 1);
		long loaded = System.currentTimeMillis(), tapped = levelTapped;
		GameLevel level = (GameLevel) game.screen();
		BaseSprite enemy = details(level).allObstacles.get(0);
		game.pass(1500);
		throwAt(game, level, 40, 0.5f);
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

		tapSprite(game, level, "_LevelButtonSprite");
		game.untilScreen(LevelsScreen.class);
		Screen picker = game.screen();
		tapActor(game, "3");
		game.pass(200);
		assertSame(picker, game.screen());
		tapActor(game, "2");
		game.until(() -> game.screen() instanceof GameLevel && ((GameLevel) game.screen())._CurrentState == GameState.LOADED, 5);
		LevelDetails details = details((GameLevel) game.screen());
		assertEquals(2, details.episode);
		assertEquals(2, details.level);
	}

	@Test
	public void failedWhenGrenadesAreSpentWithEnemiesLeftAndRetryStartsOver() {
		GameDriver game = play(1, 1, 1);
		GameLevel level = (GameLevel) game.screen();
		for (int i = 0; i < 3; i++) {
			throwAt(game, level, 45, 1);
			game.until(() -> !deployed(level), 3);
		}
		game.until(() -> level._CurrentState == GameState.FAILED, 5);
		assertTrue(details(level).allObstacles.get(0).display);
		assertEquals(1, details(level).enemyCount);
		assertEquals(0, details(level).grenadeCount);
		assertEquals(1, prefs().getInt("LevelU", 0));
		assertFalse(prefs().contains("Level1"));

		tapSprite(game, level, "_RetryButtonSprite");
		game.until(() -> level._CurrentState == GameState.LOADED, 2);
		assertEquals(3, details(level).grenadeCount);
		assertEquals(" x 3", field(level, "_GrenadeCountString"));
		assertEquals(GameState.LOADED, level._CurrentState);
	}

	@Test
	public void clearingTheLastLevelShowsGameOverAndKeepsItsScoreUnderForty() {
		prefs().edit().putLong("Level16", 12345).commit();
		GameDriver game = play(40, 2, 16);
		List<String> texts = recordTexts(game);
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

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Blow_up_Settings_2408", Context.MODE_PRIVATE);
	}

	private static long levelTapped;

	/** Sets the unlocked level, then goes from the main menu through the pickers into the level. */
	private static GameDriver play(int unlocked, int episode, int number) {
		prefs().edit().putInt("LevelU", unlocked).putBoolean("ShowRate", false).commit();
		GameDriver game = new GameDriver();
		game.start();
		tapActor(game, "Play");
		game.untilScreen(EpisodeScreen.class);
		tapActor(game, String.valueOf(episode));
		game.untilScreen(LevelsScreen.class);
		levelTapped = System.currentTimeMillis();
		tapActor(game, String.valueOf(number));
		game.until(() -> game.screen() instanceof GameLevel && ((GameLevel) game.screen())._CurrentState == GameState.LOADED, 5);
		return game;
	}

	/** Drags from where the last drag ended (or, first, from x 10) to the angle and power given, and lets go. */
	private static void throwAt(GameDriver game, GameLevel level, float angle, float power) {
		Vector2 anchor = (Vector2) field(level, "tempAccel");
		boolean first = anchor.x == -1;
		float ax = first ? 10 : anchor.x, ay = first ? level.game.mBridge.heroSprite.getY() + 32 : anchor.y;
		float tx = ax + 300 * power * (float) Math.cos(Math.toRadians(angle));
		float ty = ay + 300 * power * (float) Math.sin(Math.toRadians(angle));
		Vector2 last = (Vector2) field(level, "lastTouchPoint");
		float dx = first ? (ax + tx) / 2 : last.x, dy = first ? (ay + ty) / 2 : last.y;
		game.touch(MotionEvent.ACTION_DOWN, dx, dy);
		game.pass(32);
		for (int i = 1; i <= 8; i++) {
			game.touch(MotionEvent.ACTION_MOVE, dx + (tx - dx) * i / 8, dy + (ty - dy) * i / 8);
			game.pass(16);
		}
		game.touch(MotionEvent.ACTION_UP, tx, ty);
		game.pass(32);
	}

	/** Throws and lets frames pass until the grenade and whatever it set off have exploded. */
	private static void throwAndWait(GameDriver game, GameLevel level, float angle, float power) {
		throwAt(game, level, angle, power);
		game.until(() -> (Boolean) field(field(level, "_BombSprite"), "explode") && level.isTimerDeployed == 0, 6);
		game.pass(32);
	}

	private static boolean deployed(GameLevel level) {
		return (Boolean) field(level, "isGrenadeDeployed");
	}

	private static int points(GameLevel level) {
		return (Integer) field(level, "_Points");
	}

	private static LevelDetails details(GameLevel level) {
		return (LevelDetails) field(level, "levelDetails");
	}

	/** Taps the middle of one of the level's buttons, named by its field. */
	private static void tapSprite(GameDriver game, GameLevel level, String name) {
		BaseSprite button = (BaseSprite) field(level, name);
		game.tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
	}

	/** From now on, the texts the game's font draws, each as text@x,y. */
	private static List<String> recordTexts(GameDriver game) {
		List<String> texts = Collections.synchronizedList(new ArrayList<>());
		game.activity.game.mBridge.font = new BitmapFont(Gdx.files.internal("data/font.fnt"), Gdx.files.internal("data/font.png"), false) {
			@Override
			public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
				texts.add(str + "@" + (int) x + "," + (int) y);
				return super.draw(batch, str, x, y);
			}
		};
		return texts;
	}

	private static Object field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (!hasField(type, name))
				type = type.getSuperclass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean hasField(Class<?> type, String name) {
		for (Field f : type.getDeclaredFields())
			if (f.getName().equals(name))
				return true;
		return false;
	}

	private static void tapActor(GameDriver game, String name) {
		Screen screen = game.screen();
		Stage stage = (Stage) field(screen, screen instanceof MainMenuScreen ? "_stage" : "ui");
		Actor actor = stage.findActor(name);
		assertNotNull(name, actor);
		game.tap(actor.x + actor.width / 2, actor.y + actor.height / 2);
	}
}
