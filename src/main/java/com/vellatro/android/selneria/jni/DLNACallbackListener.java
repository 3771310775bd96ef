/*
 * Single-method callback that receives an event type, an event code, a string and two integers.
 */
package com.vellatro.android.selneria.jni;

public abstract interface DLNACallbackListener {
	
	public abstract void callback(int eventType, int eventCode, String argu1,int total, int arg2);
}
