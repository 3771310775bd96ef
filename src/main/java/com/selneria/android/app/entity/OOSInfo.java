package com.selneria.android.app.entity;

/** Credentials of the object store: its address, the key pair and the bucket to put into. */
public class OOSInfo {
	private String endPoint;
	private String accessKeyId;
	private String accessKeySecret;
	private String bucket;

	public String getEndPoint() {
		return endPoint;
	}

	public String getAccessKeyId() {
		return accessKeyId;
	}

	public String getAccessKeySecret() {
		return accessKeySecret;
	}

	public String getBucket() {
		return bucket;
	}
}
