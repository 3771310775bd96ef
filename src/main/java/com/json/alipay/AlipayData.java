package com.json.alipay;

import java.io.Serializable;

/**
 * An Alipay order: its trade number, asked about in alipay/tradeResult.action.
 */
public class AlipayData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String outTradeNo;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
