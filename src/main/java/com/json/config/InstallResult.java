package com.json.config;

import com.json.JsonResult;

/**
 * Reply of the install report.
 */
public class InstallResult extends JsonResult<InstallData> {
	private static final long serialVersionUID = 1L;
}
