/*
 * Holds a profileId and a list of RecommendItem entries; it has no accessors.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class SmartRecommentInfo {
	private int profileId;
	private List<RecommendItem> recommendation;
}
