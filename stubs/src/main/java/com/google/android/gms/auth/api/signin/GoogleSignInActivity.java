/*
 * Stand-in for Google's sign-in screen (Play services, com.google.android.gms.auth.api.signin):
 * it returns the account that the settings describe (see GoogleSignIn) with RESULT_OK, or
 * RESULT_CANCELED when no id is set, and finishes.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fendetix.stubs.StubSettings;

public class GoogleSignInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = StubSettings.get("fendetix.google.id");
		if (id == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, id)
					.putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, StubSettings.get("fendetix.google.first_name"))
					.putExtra(GoogleSignIn.EXTRA_FAMILY_NAME, StubSettings.get("fendetix.google.last_name"))
					.putExtra(GoogleSignIn.EXTRA_EMAIL, StubSettings.get("fendetix.google.email")));
		}
		finish();
	}
}
