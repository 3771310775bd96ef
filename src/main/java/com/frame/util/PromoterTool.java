/*
 * Returns the "promoter" manifest meta-data string through UtilsMethods.getMetaValue.
 */
package com.frame.util;

import android.content.Context;

import com.vellatro.android.selneria.util.UtilsMethods;

/**
 * 推广渠道号，取自AndroidManifest的meta-data "promoter"
 */
public class PromoterTool {

	public static String getPromoter(Context context) {
		return UtilsMethods.getMetaValue(context, "promoter");
	}
}
