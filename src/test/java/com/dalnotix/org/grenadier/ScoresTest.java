/*
 * Checks that score totals and the user's state reach the score service: the stored level totals
 * at start, a new total after a level is cleared, the score button's screen, and registration
 * through the activity's handler. Each test starts its own game with started, then reads the
 * user's own entry with board and the user's state with callBack.
 */
package com.dalnotix.org.grenadier;

import static com.dalnotix.org.grenadier.GameDriver.prefs;
import static com.dalnotix.org.grenadier.GameDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dalnotix.org.grenadier.base.ScoreBase;
import com.scoreloop.client.android.ui.EntryScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scores: the start's and a cleared level's totals reach the service; code 0 and 1; the score button. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	@Test
	public void startSubmitsStoredTotalAndLoadsUser() {
		// The scores stored under Level1 and Level2 add up to 200, the total the start submits.
		prefs().edit().putLong("Level1", 120).putLong("Level2", 80).putInt("LevelU", 2).commit();
		GameDriver game = started();
		ScoreBase own = game.board();
		assertEquals(200.0, own.getResult(), 0);
		// An unregistered user shows on the board as Anonymous.
		assertEquals("Anonymous", own.getDisplayName());
		assertFalse(game.callBack().isUserRegistered());
	}

	@Test
	public void clearingALevelSubmitsTheNewTotal() {
		GameDriver game = started();
		// On a fresh start, addScore(1, 700) makes the total 700, and 32 ms of frames let it be
		// submitted.
		game.activity.game.mBridge.SettingsManager.addScore(1, 700);
		game.pass(32);
		assertEquals(700.0, game.board().getResult(), 0);
	}

	@Test
	public void scoreButtonOpensTheServiceScreen() {
		GameDriver game = started();
		// A tap at 527, 174 must start the service's EntryScreenActivity.
		game.tap(527, 174);
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(EntryScreenActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void registeringThenLoadingGivesTheRankedRegisteredEntryAndTheUserOnRestart() {
		GameDriver game = started();
		register(game, "Ann", "ann@example.com", 900);
		assertTrue(game.callBack().isUserRegistered());
		game.board();
		ScoreBase own = game.board(); // a second load replaces the list, it does not add to it
		assertEquals("Ann", own.getDisplayName());
		assertEquals(900.0, own.getResult(), 0);
		// The only entry ranks first.
		assertEquals(1, (int) own.getRank());
		// the next start's message 3 loads the registered user
		assertTrue(started().callBack().isUserRegistered());
	}

	@Test
	public void failedRegistrationLeavesUserAnonymousSubmitsNothingAndSetsError() {
		GameDriver game = started();
		register(game, "Ann", "not an address", 900);
		assertFalse(game.callBack().isUserRegistered());
		assertEquals("The email address is not valid", game.callBack().scoreLoopError);
		// No score was submitted, so the total stays at 0.
		assertEquals(0.0, game.board().getResult(), 0);
	}

	/**
	 * Sends message code 1 to highScoreHandler with name, email and score in its data, then passes
	 * 64 ms of frames so the handler can run.
	 */
	private static void register(GameDriver game, String name, String email, long score) {
		Bundle data = new Bundle();
		data.putString("name", name);
		data.putString("email", email);
		data.putLong("score", score);
		Message msg = game.activity.highScoreHandler.obtainMessage(1);
		msg.setData(data);
		msg.sendToTarget();
		game.pass(64);
	}
}
