/*
 * Types the reply wrapper's data as PreferenceData, so the parser reads the preference reply's
 * value.
 */
package com.json.user;

import com.json.JsonResult;

/**
 * Reply of user/preference.action.
 */
public class PreferenceResult extends JsonResult<PreferenceData> {
	private static final long serialVersionUID = 1L;
}
