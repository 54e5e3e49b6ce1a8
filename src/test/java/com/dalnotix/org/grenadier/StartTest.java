package com.dalnotix.org.grenadier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalnotix.org.grenadier.screens.LoadingScreen;
import com.dalnotix.org.grenadier.screens.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, assets built, main menu; the start's score messages reach the service. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsSplashThenMainMenu() {
		GameDriver game = new GameDriver();
		assertTrue(game.screen() instanceof LoadingScreen);
		System.out.println("screen: " + game.screen().getClass().getName());
		game.pass(200);
		assertNotNull("assets built", game.activity.game.mBridge);
		assertTrue(game.screen() instanceof LoadingScreen);
		game.start();
		System.out.println("screen: " + game.screen().getClass().getName());

		// message 2 submitted the stored total (0), so the user now stands ranked on the board
		assertEquals(0.0, game.board().getResult(), 0);
		assertTrue(game.screen() instanceof MainMenuScreen);
	}
}
