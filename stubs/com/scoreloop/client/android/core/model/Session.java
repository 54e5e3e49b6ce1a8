/* Stand-in for the online score service's client, which can't be had here: the service's board is kept in memory on the device. Not the real library. */
package com.scoreloop.client.android.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's session with the score service: its user and the service's board. The service keeps
 * the device's user record in the app's preferences; the user is anonymous until it is loaded or
 * registered. Every answer comes later on the main thread, as a network client's would.
 */
public class Session {
	/** How a request ends: with its result, or with the service's error text. */
	public interface Callback<T> {
		void succeeded(T result);

		void failed(String error);
	}

	private static Session current;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final User user = new User();
	private final List<Score> board = new ArrayList<Score>();
	private final SharedPreferences users;

	private Session(Context context) {
		users = context.getSharedPreferences("score_service_users", Context.MODE_PRIVATE);
	}

	public static void start(Context context, String gameId, String gameSecret) {
		current = new Session(context);
	}

	public static Session getCurrentSession() {
		return current;
	}

	public User getUser() {
		return user;
	}

	public void loadUser(Callback<User> callback) {
		if (users.contains("name"))
			user.register(users.getString("name", null), users.getString("email", null));
		reply(callback, user, null);
	}

	/** Gives the user a name and an email; the name must be free and the email well formed. */
	public void registerUser(String name, String email, Callback<User> callback) {
		if (name == null || name.trim().length() == 0) {
			reply(callback, null, "A name is needed");
		} else if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			reply(callback, null, "The email address is not valid");
		} else {
			user.register(name.trim(), email);
			users.edit().putString("name", name.trim()).putString("email", email).commit();
			reply(callback, user, null);
		}
	}

	/** Keeps the user's best result on the board. */
	public void submitScore(double result, Callback<Score> callback) {
		Score score = null;
		synchronized (board) {
			for (Score s : board) {
				if (s.getUser() == user)
					score = s;
			}
			if (score == null) {
				score = new Score(user, result);
				board.add(score);
			} else if (score.getResult() < result) {
				score.result = result;
			}
		}
		reply(callback, score, null);
	}

	/**
	 * Ranks the board by result, best first, and gives up to count scores around the user's own.
	 * Fails while the user has no score on the board.
	 */
	public void loadRange(int count, Callback<List<Score>> callback) {
		List<Score> range = null;
		synchronized (board) {
			List<Score> ranked = new ArrayList<Score>(board);
			ranked.sort((a, b) -> Double.compare(b.getResult(), a.getResult()));
			int own = -1;
			for (int i = 0; i < ranked.size(); i++) {
				ranked.get(i).rank = i + 1;
				if (ranked.get(i).getUser() == user)
					own = i;
			}
			if (own >= 0) {
				int from = Math.max(0, Math.min(own - count / 2, ranked.size() - count));
				range = new ArrayList<Score>(ranked.subList(from, Math.min(ranked.size(), from + count)));
			}
		}
		reply(callback, range, range == null ? "No score of this user on the board" : null);
	}

	private <T> void reply(final Callback<T> callback, final T result, final String error) {
		main.post(new Runnable() {
			public void run() {
				if (error == null)
					callback.succeeded(result);
				else
					callback.failed(error);
			}
		});
	}
}
