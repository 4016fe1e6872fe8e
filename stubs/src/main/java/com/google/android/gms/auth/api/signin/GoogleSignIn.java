/*
 * Stand-in for Google's sign-in (Play services, com.google.android.gms.auth.api.signin). The
 * sign-in service can't be had here: its screen, GoogleSignInActivity, returns the account that
 * stubs.properties (or the system properties fendetix.google.id, first_name, last_name, email)
 * describes, and is cancelled when no id is set.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public final class GoogleSignIn {

	static final String EXTRA_ID = "id";
	static final String EXTRA_GIVEN_NAME = "givenName";
	static final String EXTRA_FAMILY_NAME = "familyName";
	static final String EXTRA_EMAIL = "email";

	private GoogleSignIn() {
	}

	/** The sign-in screen, to start for a result. */
	public static Intent getSignInIntent(Context context) {
		return new Intent(context, GoogleSignInActivity.class);
	}

	/** The account in the sign-in screen's result, or null when there is none. */
	public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
		if (data == null || data.getStringExtra(EXTRA_ID) == null) {
			return null;
		}
		return new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_GIVEN_NAME),
				data.getStringExtra(EXTRA_FAMILY_NAME), data.getStringExtra(EXTRA_EMAIL));
	}

	/** The stand-in keeps no signed-in account on the device, so there is nothing to forget. */
	public static void signOut(Context context) {
	}
}
