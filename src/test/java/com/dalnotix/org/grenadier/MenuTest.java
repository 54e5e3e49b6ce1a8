/*
 * Plays the menus through GameDriver and checks what each touch leads to. Tests seed the shared
 * preferences before starting: LevelU is the highest unlocked level, LevelN is a level's best
 * score, and ShowRate and Sound are flags. A new driver reads them back as a restarted game would.
 * Screen fields, stage actors and button textures are read by reflection or from mBridge to
 * compare what is shown.
 */
package com.dalnotix.org.grenadier;

import static com.dalnotix.org.grenadier.GameDriver.field;
import static com.dalnotix.org.grenadier.GameDriver.prefs;
import static com.dalnotix.org.grenadier.GameDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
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

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main menu, rate prompt, help, sound switch, episode and level pickers and the back key, touched as a player would. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void playOpensEpisodePickerUpToLevelFive() {
		// With LevelU at 5, Play leads straight to the episode picker; the next test sets 6 and
		// gets the rate prompt instead.
		prefs().edit().putInt("LevelU", 5).commit();
		GameDriver game = started();
		game.tapActor("Play");
		game.untilScreen(EpisodeScreen.class);
	}

	@Test
	public void ratePromptComesOnceAfterLevelFiveSubmitLinksNoGoesOn() {
		prefs().edit().putInt("LevelU", 6).commit();
		GameDriver game = started();
		game.tapActor("Play");
		game.untilScreen(MarketRateScreen.class);
		Screen prompt = game.screen();

		game.tapActor("submit");
		// Submit starts an ACTION_VIEW intent for the game's market page and leaves the prompt on
		// screen.
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dalnotix.org.grenadier", intent.getDataString());
		assertSame(prompt, game.screen());

		// After "no", going back to the menu and pressing Play again skips the prompt, so it is
		// shown only once.
		game.tapActor("no");
		game.untilScreen(EpisodeScreen.class);
		game.activity.onBackPressed();
		game.untilScreen(MainMenuScreen.class);
		game.tapActor("Play");
		game.untilScreen(EpisodeScreen.class);
	}

	@Test
	public void helpPagesSwipeIgnoreTapsAndBackToMenu() {
		GameDriver game = started();
		List<TextureRegion> pages = game.activity.game.mBridge.menuTextures.helpScreens;
		pages.add(pages.get(0)); // a third page: a swipe turns one page, not every page left
		Screen menu = game.screen();
		game.tapActor("Help");
		// Help shows the first page in the menu's _HelpScreenReg.
		assertSame(pages.get(0), field(menu, "_HelpScreenReg"));
		// A right-to-left drag turns to the next page, and the opposite drag turns back.
		game.drag(600, 240, 200, 240);
		assertSame(pages.get(1), field(menu, "_HelpScreenReg"));
		game.drag(200, 240, 600, 240);
		assertSame(pages.get(0), field(menu, "_HelpScreenReg"));

		// While help is open, tapping where Play lies leaves the menu as the current screen.
		game.tapActor("Play");
		game.pass(200);
		assertSame(menu, game.screen());

		// Back closes help but keeps the same menu screen, after which Play works again.
		game.activity.onBackPressed();
		assertSame(menu, game.screen());
		game.tapActor("Play");
		game.untilScreen(EpisodeScreen.class);
	}

	@Test
	public void soundSwitchShowsOffImageAndIsKeptAcrossRestart() {
		GameDriver game = started();
		// The SoundOff actor exists only while sound is off.
		assertNull(game.stage().findActor("SoundOff"));
		Actor sound = game.stage().findActor("Sound");
		game.tapActor("Sound");
		// the press grows the button, then shrinks it back
		game.pass(150);
		// After 150 ms the button is more than 1.2 times its size, and it then settles back to
		// scale 1 within a second.
		assertTrue(sound.scaleX > 1.2f);
		game.until(() -> Math.abs(sound.scaleX - 1) < 0.01f, 1);
		assertFalse(prefs().getBoolean("Sound", true));
		assertNotNull(game.stage().findActor("SoundOff"));

		// The setting survives pausing the activity and starting a new one, because it is kept in
		// the Sound preference.
		game.activity.onPause();
		game = started();
		assertFalse(game.activity.game.mBridge.SettingsManager.SoundEnabled());
		assertNotNull(game.stage().findActor("SoundOff"));
		// Tapping SoundOff writes true and removes the SoundOff actor.
		game.tapActor("SoundOff");
		assertTrue(prefs().getBoolean("Sound", false));
		assertNull(game.stage().findActor("SoundOff"));
	}

	@Test
	public void episodePickerOpensBothEpisodesAndBackReturns() {
		GameDriver game = started();
		game.tapActor("Play");
		game.untilScreen(EpisodeScreen.class);
		game.tapActor("1");
		game.untilScreen(LevelsScreen.class);
		// Episode 1's picker holds 24 level buttons and episode 2's holds 16, which makes 40 in
		// all.
		assertEquals(24, game.stage().getActors().size());
		game.activity.onBackPressed();
		game.untilScreen(EpisodeScreen.class);
		game.tapActor("2");
		game.untilScreen(LevelsScreen.class);
		assertEquals(16, game.stage().getActors().size());
		game.activity.onBackPressed();
		game.untilScreen(EpisodeScreen.class);
		game.activity.onBackPressed();
		game.untilScreen(MainMenuScreen.class);
	}

	@Test
	public void levelPickerOpensUnlockedLevelsOnly() {
		prefs().edit().putInt("LevelU", 3).putLong("Level1", 50001).commit();
		GameDriver game = started();
		game.pickEpisode(1);
		// Look 4 for level 1 (best 50001), look 1 for the open levels 2 and 3, and look 0 for
		// every locked one.
		List<Integer> expected = new ArrayList<>(Arrays.asList(4, 1, 1));
		while (expected.size() < 24)
			expected.add(0);
		assertEquals(expected, looks(game));
		assertEquals(Arrays.asList("1", "2", "3"), labels(game));

		Screen picker = game.screen();
		// A locked level's button leaves the picker on screen.
		game.tapActor("4");
		game.pass(200);
		assertSame(picker, game.screen());

		game.tapActor("2");
		game.untilScreen(GameLevel.class);
		game.pass(200);
		// Level 2 of episode 1 opens, as the level's _Episode and _Level show.
		assertEquals(1, field(game.screen(), "_Episode"));
		assertEquals(2, field(game.screen(), "_Level"));
	}

	@Test
	public void levelButtonLooksFollowScoreThresholdsInEpisodeTwo() {
		// Levels 25 to 32 (episode 2, 1 to 8) are open; 32 is the newest, so plain whatever its score.
		long[] scores = { 25000, 25001, 35000, 35001, 50000, 50001, 0, 60000 };
		// ShowRate false stops the rate prompt that a LevelU above 5 would bring up on Play.
		SharedPreferences.Editor editor = prefs().edit().putInt("LevelU", 32).putBoolean("ShowRate", false);
		for (int i = 0; i < scores.length; i++)
			editor.putLong("Level" + (25 + i), scores[i]);
		editor.commit();
		GameDriver game = started();
		game.pickEpisode(2);
		// Traced thresholds: up to 25000 gives look 1, up to 35000 gives 2, up to 50000 gives 3,
		// and more gives 4. A score of 0 gives 1, and 60000 on the newest level 32 stays 1.
		List<Integer> expected = new ArrayList<>(Arrays.asList(1, 2, 2, 3, 3, 4, 1, 1));
		while (expected.size() < 16)
			expected.add(0);
		assertEquals(expected, looks(game));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"), labels(game));

		Screen picker = game.screen();
		game.tapActor("9");
		game.pass(200);
		assertSame(picker, game.screen());
	}

	@Test
	public void backKeyReachesScreensAndExitsFromMainMenu() {
		GameDriver game = started();
		game.tapActor("Play");
		game.untilScreen(EpisodeScreen.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// On the episode picker, the back key returns false and leads to the main menu.
		assertFalse(game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		game.untilScreen(MainMenuScreen.class);

		boolean[] disposed = { false };
		// The current screen is replaced by a menu that records its own disposal.
		game.activity.game.screen = new MainMenuScreen(game.activity.game) {
			@Override
			public void dispose() {
				disposed[0] = true;
				super.dispose();
			}
		};
		SecurityManager previous = System.getSecurityManager();
		// This manager permits everything except exit, which it turns into an exception carrying
		// the status. That lets the test see the exit from the main menu without ending the JVM.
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
			// The game exits with status 1.
			assertEquals("exit 1", e.getMessage());
		} finally {
			// The previous manager is restored even if the test fails, so later tests run with
			// normal exit behaviour.
			System.setSecurityManager(previous);
		}
		// Before exiting, the menu screen was disposed and the activity was set to finish.
		assertTrue(disposed[0]);
		assertTrue(game.activity.isFinishing());
	}

	/** For each level button in order, the index of its look in levelButtons (0 is locked). */
	private static List<Integer> looks(GameDriver game) {
		List<?> buttons = Arrays.asList(game.activity.game.mBridge.menuTextures.levelButtons);
		List<Integer> looks = new ArrayList<>();
		for (Actor actor : game.stage().getActors())
			looks.add(buttons.indexOf(((Image) actor).region));
		return looks;
	}

	/** The numbers written on the level buttons, each checked to lie on the button of that name. */
	private static List<String> labels(GameDriver game) {
		List<String> labels = new ArrayList<>();
		// The screen's "text" list holds one entry per open level; each entry's label must equal
		// the name of its img actor.
		for (Object text : (List<?>) field(game.screen(), "text")) {
			labels.add((String) field(text, "text"));
			assertEquals(labels.get(labels.size() - 1), ((Actor) field(text, "img")).name);
		}
		return labels;
	}
}
