/*
 * Serializable type with no fields; it carries nothing beyond its class.
 */
package com.json.user;

import java.io.Serializable;

public class MobilecheckData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
}
