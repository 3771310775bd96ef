/*
 * Returns the "publishId" manifest meta-data string through UtilsMethods.getMetaValue.
 */
package com.frame.util;

import android.content.Context;

import com.vellatro.android.selneria.util.UtilsMethods;

/**
 * 发布编号，取自AndroidManifest的meta-data "publishId"
 */
public class PublishIdTool {

	public static String getPublishId(Context context) {
		return UtilsMethods.getMetaValue(context, "publishId");
	}
}
