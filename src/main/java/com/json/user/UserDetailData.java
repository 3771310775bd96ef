/*
 * Holds the account's profile, VIP state and balance as a serializable bean, with a getter and
 * setter pair per field and no checks. Dates stay strings, so each screen that reads one takes out
 * the part it needs.
 */
package com.json.user;

import java.io.Serializable;

/**
 * The account's profile, VIP state and balance.
 */
public class UserDetailData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickname;
	private String email;
	private String address;
	private String userImg;
	/**
	 * "male", "female", "unknown" or empty.
	 */
	private String gender;
	/**
	 * Kept as the string the reply sends; no format is enforced here.
	 */
	private String birthday;
	/**
	 * 0 for a guest, 1 for a VIP.
	 */
	private int vipLevel;
	/**
	 * Read by the screens as "yyyy-MM-dd...".
	 */
	private String vipExpiryTime;
	/**
	 * A double, so fractional amounts are kept; it is 0.0 until set.
	 */
	private double balance;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Returns 0 until set, which reads as a guest.
	 */
	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getVipExpiryTime() {
		return vipExpiryTime;
	}

	public void setVipExpiryTime(String vipExpiryTime) {
		this.vipExpiryTime = vipExpiryTime;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
