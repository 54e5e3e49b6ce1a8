package com.dalnotix.org.grenadier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dalnotix.org.grenadier.base.ScoreBase;
import com.scoreloop.client.android.ui.EntryScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scores: the start's and a cleared level's totals reach the service; code 0 and 1; the score button. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	@Test
	public void startSubmitsStoredTotalAndLoadsUser() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Blow_up_Settings_2408", Context.MODE_PRIVATE)
				.edit().putLong("Level1", 120).putLong("Level2", 80).putInt("LevelU", 2).commit();
		GameDriver game = started();
		ScoreBase own = board(game);
		assertEquals(200.0, own.getResult(), 0);
		assertEquals("Anonymous", own.getDisplayName());
		assertFalse(callBack(game).isUserRegistered());
	}

	@Test
	public void clearingALevelSubmitsTheNewTotal() {
		GameDriver game = started();
		game.activity.game.mBridge.SettingsManager.addScore(1, 700);
		game.pass(32);
		assertEquals(700.0, board(game).getResult(), 0);
	}

	@Test
	public void scoreButtonOpensTheServiceScreen() {
		GameDriver game = started();
		game.tap(527, 74);
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(EntryScreenActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void registeringThenLoadingGivesTheRankedRegisteredEntryAndTheUserOnRestart() {
		GameDriver game = started();
		register(game, "Ann", "ann@example.com", 900);
		assertTrue(callBack(game).isUserRegistered());
		board(game);
		ScoreBase own = board(game); // a second load replaces the list, it does not add to it
		assertEquals("Ann", own.getDisplayName());
		assertEquals(900.0, own.getResult(), 0);
		assertEquals(1, (int) own.getRank());
		// the next start's message 3 loads the registered user
		assertTrue(callBack(started()).isUserRegistered());
	}

	@Test
	public void failedRegistrationLeavesUserAnonymousSubmitsNothingAndSetsError() {
		GameDriver game = started();
		register(game, "Ann", "not an address", 900);
		assertFalse(callBack(game).isUserRegistered());
		assertEquals("The email address is not valid", callBack(game).scoreLoopError);
		assertEquals(0.0, board(game).getResult(), 0);
	}

	private static GameDriver started() {
		GameDriver game = new GameDriver();
		game.start();
		return game;
	}

	private static AndroidCallBack callBack(GameDriver game) {
		return (AndroidCallBack) game.activity.game.mCallBack;
	}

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

	/** Sends code 0 and returns the only entry of the loaded list, the user's own. */
	private static ScoreBase board(GameDriver game) {
		game.activity.highScoreHandler.sendEmptyMessage(0);
		game.pass(32);
		AndroidCallBack callBack = callBack(game);
		assertEquals("", callBack.scoreLoopError);
		assertEquals(1, callBack.scoreList.size());
		return callBack.scoreList.get(0);
	}
}
