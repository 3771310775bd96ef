/*
 * Request body naming one message by messageId and messageType, with the token and the common
 * fields of ProtocolRequest.
 */
package com.selneria.android.app.entity;

/** Marks one message read. */
public class NotifyTypeReadRequest extends ProtocolRequest {
	private String token;
	private int messageId;
	private int messageType;

	public void setToken(String token) {
		this.token = token;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
}
