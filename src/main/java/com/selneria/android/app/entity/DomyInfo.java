/*
 * Read-only holder of the outTradeNo, ipAddr, promoter and callback strings, each exposed through
 * a getter.
 */
package com.selneria.android.app.entity;

public class DomyInfo {
	private String outTradeNo;
	private String ipAddr;
	private String promoter;
	private String callback;

	public String getOutTradeNo() {
		return outTradeNo;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public String getPromoter() {
		return promoter;
	}
	public String getCallback() {
		return callback;
	}
}
