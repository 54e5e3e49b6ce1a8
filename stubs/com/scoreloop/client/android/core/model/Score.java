/* Stand-in for the online score service's client, which can't be had here: the service's board is kept in memory on the device. Not the real library. */
package com.scoreloop.client.android.core.model;

/** A user's result on the board, with its rank once the board was ranked. */
public class Score {
	private final User user;
	double result;
	Integer rank;

	Score(User user, double result) {
		this.user = user;
		this.result = result;
	}

	public User getUser() {
		return user;
	}

	public Integer getRank() {
		return rank;
	}

	public Double getResult() {
		return result;
	}
}
