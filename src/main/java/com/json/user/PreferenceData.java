/*
 * Wraps one stored preference value as a serializable bean; the value is null until the reply or
 * the setter fills it.
 */
package com.json.user;

import java.io.Serializable;

/**
 * The stored value of the preference key.
 */
public class PreferenceData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String preferenceValue;

	public String getPreferenceValue() {
		return preferenceValue;
	}

	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}
}
