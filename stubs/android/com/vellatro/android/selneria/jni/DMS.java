package com.vellatro.android.selneria.jni;

/**
 * Stand-in for the native DLNA media server (DMS) that shares a folder with the renderers on the
 * network, which cannot be had here: it shares nothing.
 */
public class DMS {

	public static void DMS_Init() {
	}

	public static void DMS_OpenDir(String dir, int flags) {
	}

	public static void DMS_DeInit() {
	}
}
