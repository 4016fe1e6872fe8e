/*
 * Replacement for CCAvenue's ServiceUtility (com.avenues.lib.utility): small helpers for the
 * payment request.
 */
package com.avenues.lib.utility;

public class ServiceUtility {

	/** The value, or "" for null. */
	public static Object chkNull(Object value) {
		return value == null ? "" : value;
	}

	/** One "key=value&" piece of a form body, or "" when the value is null. */
	public static String addToPostParams(String key, String value) {
		return value == null ? "" : key + "=" + value + "&";
	}
}
