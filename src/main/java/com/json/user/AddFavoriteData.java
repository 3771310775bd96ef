/*
 * Serializable type with no fields; it carries nothing beyond its class.
 */
package com.json.user;

import java.io.Serializable;

public class AddFavoriteData implements Serializable {
	
	private static final long serialVersionUID = 6284704022575275191L;
	
}
