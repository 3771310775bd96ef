/*
 * Launch image addresses, one for portrait screens and one for landscape screens.
 */
package com.selneria.android.app.entity;

public class AdvLogoInfo {
	private String launchImgPort;
	private String launchImgLand;

	public String getLaunchImgPort() {
		return launchImgPort;
	}

	public String getLaunchImgLand() {
		return launchImgLand;
	}
}
