/*
 * Stand-in for the Facebook SDK's SessionLoginBehavior (com.facebook, SDK 3.x). The stand-in
 * Session shows no login screen, so the behaviour changes nothing.
 */
package com.facebook;

public enum SessionLoginBehavior {
	/**
	 * The SDK also has SSO_ONLY and SUPPRESS_SSO.
	 */
	SSO_WITH_FALLBACK
}
