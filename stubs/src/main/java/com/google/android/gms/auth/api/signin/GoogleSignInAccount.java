/*
 * Stand-in for Google's signed-in account (Play services, com.google.android.gms.auth.api.signin).
 */
package com.google.android.gms.auth.api.signin;

/**
 * Play services' account also gives the display name, id token and photo Uri.
 */
public class GoogleSignInAccount {

	private final String id;
	private final String givenName;
	private final String familyName;
	private final String email;

	GoogleSignInAccount(String id, String givenName, String familyName, String email) {
		this.id = id;
		this.givenName = givenName;
		this.familyName = familyName;
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getEmail() {
		return email;
	}
}
