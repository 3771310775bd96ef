/*
 * Server setup reply whose uiModel string selects a UI variant through isModelA and isModelB.
 */
package com.selneria.android.app.entity;

import java.util.Locale;

public class SetupResponse {
	private int code;
	private String message;
	private SetupInfo data;

	public boolean isSucess() {
		return (code == 200);
	}
	public boolean isModelA() {
		// Upper-casing with Locale.US makes "a" match as well and avoids locale-specific case
		// rules; data and its uiModel must be non-null here.
		boolean res = false;
		String uiModel = data.getUiModel().toUpperCase(Locale.US);
		if (uiModel.equals("A")) {
			res = true;
		} 
		return res;
	}
	
	public boolean isModelB() {
		// Any value other than A or B, such as "C", makes both checks return false.
		boolean res = false;
		String uiModel = data.getUiModel().toUpperCase(Locale.US);
		if (uiModel.equals("B")) {
			res = true;
		} 
		return res;
	}

	public String getMessage() {
		return message;
	}

	public SetupInfo getData() {
		return data;
	}
}
