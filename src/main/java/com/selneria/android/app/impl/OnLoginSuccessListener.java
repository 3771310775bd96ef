package com.selneria.android.app.impl;

/** Hears that the account signed in with its phone number (LoginDialog). */
public interface OnLoginSuccessListener {
	void onSuccess();
}
