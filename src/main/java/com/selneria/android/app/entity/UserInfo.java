package com.selneria.android.app.entity;

public class UserInfo {
	public enum VipType {
		free, paid
	}

	private int userId;
	private String userName;
	/** Empty for an account that was registered silently and has no phone number yet. */
	private String mobile;
	private VipType vipLevel;
	private String vipExpiresTime;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public VipType getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(VipType vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getVipExpiresTime() {
		return vipExpiresTime;
	}

	public void setVipExpiresTime(String vipExpiresTime) {
		this.vipExpiresTime = vipExpiresTime;
	}
}
