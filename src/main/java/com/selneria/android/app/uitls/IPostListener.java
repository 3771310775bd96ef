package com.selneria.android.app.uitls;

/**
 * Receives the reply of {@link HttpConnector#httpPost}: the body, or null when the request failed.
 */
public interface IPostListener {
	void httpReqResult(String result);
}
