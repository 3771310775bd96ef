/*
 * Serializable type with no fields beyond its version id, so it carries no data.
 */
package com.json.bind;

import java.io.Serializable;

public class UnBindData implements Serializable {
	private static final long serialVersionUID = 1L;
}
