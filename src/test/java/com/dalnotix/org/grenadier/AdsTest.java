/*
 * Drives the real activity through GameDriver and checks the banner view it finds among the
 * content layout's children. The checks cover the banner's visibility, its top or bottom edge
 * against the game view, the callback's isAdVisible flag, and the y of the level's three texts,
 * read by reflection. Each test first calls started(), which waits until the banner has been
 * added, because the menu appears before it.
 */
package com.dalnotix.org.grenadier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.adnetwork.BannerView;
import com.badlogic.gdx.math.Vector2;
import com.dalnotix.org.grenadier.menu.GameState;
import com.dalnotix.org.grenadier.screens.EpisodeScreen;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.screens.LevelsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads: the banner in the layout, hidden by the level picker, at the top in a level, at the bottom after it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void startPutsTheBannerInTheLayoutHiddenAndReportsTheAd() {
		GameDriver game = started();
		// Right after start the banner is GONE and the callback says no ad is visible, yet the
		// listener's report has already set Grenadier's isDisplayed.
		assertEquals(View.GONE, banner(game).getVisibility());
		assertFalse(game.activity.game.mCallBack.isAdVisible());
		assertTrue("the ad shown reached the game", ((Grenadier) game.activity.game).isDisplayed);
	}

	@Test
	public void levelPickerHidesTheBanner() {
		GameDriver game = started();
		game.tap(526, 277);
		game.untilScreen(EpisodeScreen.class);
		// Ads are switched on by hand on the episode picker, so the later GONE can only come from
		// entering the level picker.
		game.activity.showAds(BlowUpActivity.SHOW_ADS);
		game.pass(32);
		assertTrue(game.activity.game.mCallBack.isAdVisible());
		game.tap(100, 150);
		game.untilScreen(LevelsScreen.class);
		game.pass(32);
		assertEquals(View.GONE, banner(game).getVisibility());
		assertFalse(game.activity.game.mCallBack.isAdVisible());
	}

	@Test
	public void levelStartShowsTheBannerAtTopWithTheTextsBelowIt() {
		GameDriver game = started();
		GameLevel level = levelOne(game);
		assertEquals(View.VISIBLE, banner(game).getVisibility());
		assertEquals(0, banner(game).getTop());
		assertTrue(game.activity.game.mCallBack.isAdVisible());
		float score = textY(level, "pointsTextPosition");
		// With the banner at the top, the level and grenade-count texts sit 60 below the score
		// text: a score text at y 440 puts both at 380.
		assertEquals(score - 60, textY(level, "levelTextPosition"), 0);
		assertEquals(score - 60, textY(level, "grenadeCountPosisiton"), 0);
	}

	@Test
	public void failedAndClearedLevelsMoveTheBannerToTheBottom() {
		GameDriver game = started();
		GameLevel level = levelOne(game);
		// every grenade thrown steep and hard, over everything and out on the right
		game.drag(215, 200, 360, 460);
		// Each round repeats the touch at the drag's end point and then checks the state, allowing
		// up to 60 seconds for the level to report FAILED.
		game.until(() -> {
			game.tap(360, 460);
			return level._CurrentState == GameState.FAILED;
		}, 60);
		atBottomWithTextsUp(game, level);
		game.tap(626, 377); // Retry: the level starts again with the banner back at the top
		game.until(() -> level._CurrentState == GameState.LOADED, 5);
		game.pass(32);
		assertEquals(0, banner(game).getTop());
		assertEquals(textY(level, "pointsTextPosition") - 60, textY(level, "levelTextPosition"), 0);
		// flat and hard: off the slab behind the enemy, it comes to rest against him
		game.drag(215, 200, 471, 162);
		game.until(() -> level._CurrentState == GameState.CLEARED, 15);
		atBottomWithTextsUp(game, level);
	}

	/**
	 * After 64 ms the banner is visible with its bottom on the view's bottom edge. All three texts
	 * share the score text's y, an offset of 0 instead of 60.
	 */
	private static void atBottomWithTextsUp(GameDriver game, GameLevel level) {
		game.pass(64);
		assertEquals(View.VISIBLE, banner(game).getVisibility());
		assertEquals(game.view.getHeight(), banner(game).getBottom());
		assertTrue(game.activity.game.mCallBack.isAdVisible());
		float score = textY(level, "pointsTextPosition");
		assertEquals(score, textY(level, "levelTextPosition"), 0);
		assertEquals(score, textY(level, "grenadeCountPosisiton"), 0);
	}

	/** From the main menu through the pickers into level 1 of episode 1, loaded. */
	private static GameLevel levelOne(GameDriver game) {
		game.tap(526, 277);
		game.untilScreen(EpisodeScreen.class);
		game.tap(100, 150);
		game.untilScreen(LevelsScreen.class);
		game.tap(100, 388);
		game.untilScreen(GameLevel.class);
		GameLevel level = (GameLevel) game.screen();
		game.until(() -> level._CurrentState == GameState.LOADED, 10);
		game.pass(32);
		return level;
	}

	private static float textY(GameLevel level, String name) {
		// The name must match the level's field exactly, including "grenadeCountPosisiton".
		return ((Vector2) GameDriver.field(level, name)).y;
	}

	private static GameDriver started() {
		GameDriver game = GameDriver.started();
		// banner() returns null until the banner is added after the main menu shows, so this waits
		// up to 5 seconds for it.
		game.until(() -> banner(game) != null, 5);
		return game;
	}

	private static BannerView banner(GameDriver game) {
		// Only direct children of the content view are searched; null means no child is a
		// BannerView.
		ViewGroup layout = (ViewGroup) game.view;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof BannerView)
				return (BannerView) layout.getChildAt(i);
		}
		return null;
	}
}
