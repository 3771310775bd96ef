/*
 * Serializable bean holding a token string, a VIP expiry time kept as text, and a boolean tip
 * flag.
 */
package com.json.user;

import java.io.Serializable;

public class LoginData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String token;
	private String vipExpiryTime;
	/**
	 * A primitive boolean, so it reads false until set; its getter uses the isX naming that
	 * JavaBeans uses for boolean properties.
	 */
	private boolean vipExpiryTip;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getVipExpiryTime() {
		return vipExpiryTime;
	}
	public void setVipExpiryTime(String vipExpiryTime) {
		this.vipExpiryTime = vipExpiryTime;
	}
	public boolean isVipExpiryTip() {
		return vipExpiryTip;
	}
	public void setVipExpiryTip(boolean vipExpiryTip) {
		this.vipExpiryTip = vipExpiryTip;
	}
}
