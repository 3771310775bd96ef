package middleware.media;

import java.util.LinkedHashMap;

/**
 * Request parameters in the order they are added; a null value leaves its parameter out of the
 * query.
 */
public class ParameterMap extends LinkedHashMap<String, String> {

	public ParameterMap add(String name, String value) {
		put(name, value);
		return this;
	}
}
