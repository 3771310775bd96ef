/*
 * Holds the uiModel string that SetupResponse compares against A and B.
 */
package com.selneria.android.app.entity;

public class SetupInfo {
	private String uiModel;

	public String getUiModel() {
		return uiModel;
	}
}
