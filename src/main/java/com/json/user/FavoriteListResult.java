/*
 * Types the reply wrapper's data as FavoriteListData, so the parser reads a page of favourites.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of favorite/list.action.
 */
public class FavoriteListResult extends JsonResult<FavoriteListData> {
	private static final long serialVersionUID = 1L;
}
