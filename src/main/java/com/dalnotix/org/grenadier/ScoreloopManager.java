package com.dalnotix.org.grenadier;

import android.content.Context;

import com.scoreloop.client.android.core.model.Session;

/**
 * Starts the score service's client: its session for this game, with the device's user.
 */
public class ScoreloopManager {
	public void init(Context context, String gameId, String gameSecret) {
		Session.start(context, gameId, gameSecret);
	}
}
