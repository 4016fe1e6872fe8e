/*
 * Stand-in for the Facebook SDK's SessionState (com.facebook, SDK 3.x): the states the
 * stand-in Session passes through.
 */
package com.facebook;

public enum SessionState {
	/**
	 * The SDK also has CREATED_TOKEN_LOADED, OPENING and OPENED_TOKEN_UPDATED.
	 */
	CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED || this == CLOSED;
	}
}
