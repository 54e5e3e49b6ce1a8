package com.dalnotix.org.grenadier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.screens.EpisodeScreen;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.screens.LevelsScreen;
import com.dalnotix.org.grenadier.screens.MainMenuScreen;
import com.dalnotix.org.grenadier.screens.MarketRateScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main menu, rate prompt, help, sound switch, episode and level pickers and the back key, touched as a player would. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void playOpensEpisodePickerUpToLevelFive() {
		prefs().edit().putInt("LevelU", 5).commit();
		GameDriver game = started();
		tapActor(game, "Play");
		game.untilScreen(EpisodeScreen.class);
	}

	@Test
	public void ratePromptComesOnceAfterLevelFiveSubmitLinksNoGoesOn() {
		prefs().edit().putInt("LevelU", 6).commit();
		GameDriver game = started();
		tapActor(game, "Play");
		game.untilScreen(MarketRateScreen.class);
		Screen prompt = game.screen();

		tapActor(game, "submit");
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dalnotix.org.grenadier", intent.getDataString());
		assertSame(prompt, game.screen());

		tapActor(game, "no");
		game.untilScreen(EpisodeScreen.class);
		game.activity.onBackPressed();
		game.untilScreen(MainMenuScreen.class);
		tapActor(game, "Play");
		game.untilScreen(EpisodeScreen.class);
	}

	@Test
	public void helpPagesSwipeIgnoreTapsAndBackToMenu() {
		GameDriver game = started();
		List<?> pages = game.activity.game.mBridge.menuTextures.helpScreens;
		Screen menu = game.screen();
		tapActor(game, "Settings");
		assertSame(pages.get(0), field(menu, "_HelpScreenReg"));
		game.drag(600, 240, 200, 240);
		assertSame(pages.get(1), field(menu, "_HelpScreenReg"));
		game.drag(200, 240, 600, 240);
		assertSame(pages.get(0), field(menu, "_HelpScreenReg"));

		tapActor(game, "Play");
		game.pass(200);
		assertSame(menu, game.screen());

		game.activity.onBackPressed();
		assertSame(menu, game.screen());
		tapActor(game, "Play");
		game.untilScreen(EpisodeScreen.class);
	}

	@Test
	public void soundSwitchShowsOffImageAndIsKeptAcrossRestart() {
		GameDriver game = started();
		assertNull(stage(game).findActor("SoundOff"));
		tapActor(game, "Sound");
		assertFalse(prefs().getBoolean("Sound", true));
		assertNotNull(stage(game).findActor("SoundOff"));

		game.activity.onPause();
		game = started();
		assertFalse(game.activity.game.mBridge.SettingsManager.SoundEnabled());
		assertNotNull(stage(game).findActor("SoundOff"));
		tapActor(game, "SoundOff");
		assertTrue(prefs().getBoolean("Sound", false));
		assertNull(stage(game).findActor("SoundOff"));
	}

	@Test
	public void episodePickerOpensBothEpisodesAndBackReturns() {
		GameDriver game = started();
		tapActor(game, "Play");
		game.untilScreen(EpisodeScreen.class);
		tapActor(game, "1");
		game.untilScreen(LevelsScreen.class);
		assertEquals(24, stage(game).getActors().size());
		game.activity.onBackPressed();
		game.untilScreen(EpisodeScreen.class);
		tapActor(game, "2");
		game.untilScreen(LevelsScreen.class);
		assertEquals(16, stage(game).getActors().size());
		game.activity.onBackPressed();
		game.untilScreen(EpisodeScreen.class);
		game.activity.onBackPressed();
		game.untilScreen(MainMenuScreen.class);
	}

	@Test
	public void levelPickerOpensUnlockedLevelsOnly() {
		prefs().edit().putInt("LevelU", 3).putLong("Level1", 50001).commit();
		GameDriver game = levels(1);
		List<Integer> expected = new ArrayList<>(Arrays.asList(4, 1, 1));
		while (expected.size() < 24)
			expected.add(0);
		assertEquals(expected, looks(game));
		assertEquals(Arrays.asList("1", "2", "3"), labels(game));

		Screen picker = game.screen();
		tapActor(game, "4");
		game.pass(200);
		assertSame(picker, game.screen());

		tapActor(game, "2");
		game.untilScreen(GameLevel.class);
		game.pass(200);
		assertEquals(1, field(game.screen(), "_Episode"));
		assertEquals(2, field(game.screen(), "_Level"));
	}

	@Test
	public void levelButtonLooksFollowScoreThresholdsInEpisodeTwo() {
		// Levels 25 to 32 (episode 2, 1 to 8) are open; 32 is the newest, so plain whatever its score.
		long[] scores = { 25000, 25001, 35000, 35001, 50000, 50001, 0, 60000 };
		SharedPreferences.Editor editor = prefs().edit().putInt("LevelU", 32).putBoolean("ShowRate", false);
		for (int i = 0; i < scores.length; i++)
			editor.putLong("Level" + (25 + i), scores[i]);
		editor.commit();
		GameDriver game = levels(2);
		List<Integer> expected = new ArrayList<>(Arrays.asList(1, 2, 2, 3, 3, 4, 1, 1));
		while (expected.size() < 16)
			expected.add(0);
		assertEquals(expected, looks(game));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"), labels(game));

		Screen picker = game.screen();
		tapActor(game, "9");
		game.pass(200);
		assertSame(picker, game.screen());
	}

	@Test
	public void backKeyReachesScreensAndExitsFromMainMenu() {
		GameDriver game = started();
		tapActor(game, "Play");
		game.untilScreen(EpisodeScreen.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertFalse(game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		game.untilScreen(MainMenuScreen.class);

		boolean[] disposed = { false };
		game.activity.game.screen = new MainMenuScreen(game.activity.game) {
			@Override
			public void dispose() {
				disposed[0] = true;
				super.dispose();
			}
		};
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 1", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		assertTrue(disposed[0]);
		assertTrue(game.activity.isFinishing());
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Blow_up_Settings_2408", Context.MODE_PRIVATE);
	}

	private static GameDriver started() {
		GameDriver game = new GameDriver();
		game.start();
		return game;
	}

	/** The level picker of the episode, reached through the menu and the episode picker. */
	private static GameDriver levels(int episode) {
		GameDriver game = started();
		tapActor(game, "Play");
		game.untilScreen(EpisodeScreen.class);
		tapActor(game, String.valueOf(episode));
		game.untilScreen(LevelsScreen.class);
		return game;
	}

	private static Object field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (!Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name)))
				type = type.getSuperclass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The current screen's stage: the menu's _stage or the pickers' ui. */
	private static Stage stage(GameDriver game) {
		Screen screen = game.screen();
		return (Stage) field(screen, screen instanceof MainMenuScreen || screen instanceof MarketRateScreen ? "_stage" : "ui");
	}

	/** Taps the middle of the named button on the current screen's stage. */
	private static void tapActor(GameDriver game, String name) {
		Actor actor = stage(game).findActor(name);
		assertNotNull(name, actor);
		game.tap(actor.x + actor.width / 2, actor.y + actor.height / 2);
	}

	/** For each level button in order, the index of its look in levelButtons (0 is locked). */
	private static List<Integer> looks(GameDriver game) {
		List<?> buttons = Arrays.asList(game.activity.game.mBridge.menuTextures.levelButtons);
		List<Integer> looks = new ArrayList<>();
		for (Actor actor : stage(game).getActors())
			looks.add(buttons.indexOf(((Image) actor).region));
		return looks;
	}

	/** The numbers written on the level buttons, each checked to lie on the button of that name. */
	private static List<String> labels(GameDriver game) {
		List<String> labels = new ArrayList<>();
		for (Object text : (List<?>) field(game.screen(), "text")) {
			labels.add((String) field(text, "text"));
			assertEquals(labels.get(labels.size() - 1), ((Actor) field(text, "img")).name);
		}
		return labels;
	}
}
