/*
 * Wraps a string's bytes, encoded in the platform default charset, as an in-memory stream.
 */
package com.frame.views;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FileAccess {

	public static InputStream String2InputStream(String input) {

		return new ByteArrayInputStream(input.getBytes());
	}

}
