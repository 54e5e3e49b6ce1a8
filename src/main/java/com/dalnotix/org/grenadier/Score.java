/*
 * Exposes a Scoreloop score through ScoreBase, reading the user's display name, the rank and the
 * result from the wrapped object on each call.
 */
package com.dalnotix.org.grenadier;

import com.dalnotix.org.grenadier.base.ScoreBase;

/**
 * A wrapper for ScoreLoop scores.
 */
public class Score extends ScoreBase {
	final com.scoreloop.client.android.core.model.Score mScore;

	public Score(com.scoreloop.client.android.core.model.Score score) {
		mScore = score;
	}

	@Override
	public String getDisplayName() {
		return mScore.getUser().getDisplayName();
	}

	@Override
	public Integer getRank() {
		return mScore.getRank();
	}

	@Override
	public Double getResult() {
		return mScore.getResult();
	}

	@Override
	public boolean isUserRegistered() {
		// Returns false for every score, whatever the wrapped user is.
		return false;
	}
}
