/*
 * Callback receiving a request's result message, body, type and request id.
 */
package com.frame.httpclient;

public interface HttpObserve {

	public void handleEvent(String message, String senddata,int type,int requestid);
}
