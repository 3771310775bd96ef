package com.selneria.android.app.impl;

/**
 * Result of the Application's background requests (profile, user info): sucess() when the data is
 * loaded, create(msg) when the account has no profile yet, fail(msg) for a refused or failed
 * request (msg is null when the server could not be reached).
 */
public interface OnSucessListener {
	void sucess();

	void create(String msg);

	void fail(String msg);
}
