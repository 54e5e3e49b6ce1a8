package com.dalnotix.org.grenadier;

import com.dalnotix.org.grenadier.base.GameCallBack;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

/**
 * Runs the score requests of BlowUpActivity's highScoreHandler against the score service. Answers
 * arrive on the main thread; a failure leaves the service's error text in the callback's
 * scoreLoopError.
 */
public class ScoreMaintainer {
	/** As many scores as the score display lists. */
	private static final int RANGE = 7;
	private final GameCallBack callBack;

	public ScoreMaintainer(GameCallBack callBack) {
		this.callBack = callBack;
	}

	public void loadUser() {
		Session.getCurrentSession().loadUser(new Reply<User>());
	}

	public void submitScore(long score) {
		Session.getCurrentSession().submitScore(score,
				new Reply<com.scoreloop.client.android.core.model.Score>());
	}

	/** Registers the user under the name and email, then submits the score. */
	public void submitScore(String name, String email, final long score) {
		Session.getCurrentSession().registerUser(name, email, new Reply<User>() {
			@Override
			public void succeeded(User user) {
				submitScore(score);
			}
		});
	}

	/** Fills the callback's score list with the ranked scores around the user's own. */
	public void loadRangeForUser() {
		Session.getCurrentSession().loadRange(RANGE,
				new Reply<List<com.scoreloop.client.android.core.model.Score>>() {
					@Override
					public void succeeded(List<com.scoreloop.client.android.core.model.Score> scores) {
						synchronized (callBack.scoreList) {
							callBack.scoreList.clear();
							for (com.scoreloop.client.android.core.model.Score s : scores) {
								callBack.scoreList.add(new Score(s));
							}
							callBack.scoreLoopError = "";
						}
					}
				});
	}

	private class Reply<T> implements Session.Callback<T> {
		public void succeeded(T result) {
		}

		public void failed(String error) {
			callBack.scoreLoopError = error;
		}
	}
}
