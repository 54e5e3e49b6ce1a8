/* Stand-in for the online score service's client, which can't be had here: the service's board is kept in memory on the device. Not the real library. */
package com.scoreloop.client.android.core.model;

/** The session's player: anonymous until registered with a name and an email. */
public class User {
	private String name;
	private String email;

	void register(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public boolean isAnonymous() {
		return name == null;
	}

	public String getDisplayName() {
		return isAnonymous() ? "Anonymous" : name;
	}
}
