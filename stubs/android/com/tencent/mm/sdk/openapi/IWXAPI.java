package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old WeChat SDK's API object (a sign-in and share service, not served by any
 * registry): only the member the app calls.
 */
public interface IWXAPI {

	/** Whether the WeChat client is installed on this device. */
	boolean isWXAppInstalled();
}
