/*
 * Server reply carrying NodeInfo data; isSucess is true only for code 200.
 */
package com.selneria.android.app.entity;

public class NodeInfoResponse {
	private int code;
	private String message;
	public NodeInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public NodeInfo getData() {
		return data;
	}
}
