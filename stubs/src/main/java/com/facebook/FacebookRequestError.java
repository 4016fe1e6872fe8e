/*
 * Stand-in for the Facebook SDK's FacebookRequestError (com.facebook, SDK 3.x).
 */
package com.facebook;

/**
 * Only the message is kept here; the SDK's class also gives the error code, type and category.
 */
public class FacebookRequestError {

	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
