package com.selneria.android.app.entity;

/** Asks the server for short-lived credentials of the object store (AppConfig.ASSUME_ROLE). */
public class OOSRequest extends ProtocolRequest {
	/** The store's call that the credentials are for. */
	public enum ApiType {
		postObject
	}

	/** What the object to store is. */
	public enum ImageType {
		bbs_img
	}

	private String token;
	private String aliyunApi;
	private String type;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAliyunApi(String aliyunApi) {
		this.aliyunApi = aliyunApi;
	}

	public void setType(String type) {
		this.type = type;
	}
}
