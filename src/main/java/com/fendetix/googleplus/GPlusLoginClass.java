/*
 * Starts Google sign-in and turns its result into a social User for the login screen. Construction
 * registers the object as the login activity's result receiver. loginGPlus opens the sign-in
 * screen, and updateUI, called back with the forwarded result, either builds the User or shows a
 * failure toast.
 */
package com.fendetix.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.fendetix.activity.NewLoginActivity;
import com.fendetix.utils.User;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Google+ login and logout. Created on NewLoginActivity, it takes that activity's results
 * (mUpdateResult); the sign-in screen's result, request code 9000, goes on to
 * NewLoginActivity.afterFetchingGooglePlusData as a social user of type "2".
 */
public class GPlusLoginClass implements OnIntentResult {

	public static final int REQUEST_CODE_SIGN_IN = 9000;

	private Activity mActivity;

	public GPlusLoginClass(Activity activity) {
		mActivity = activity;
		// With any other activity the object is not registered, so it never hears the sign-in
		// result.
		if (activity instanceof NewLoginActivity) {
			((NewLoginActivity) activity).mUpdateResult = this;
		}
	}

	public void loginGPlus() {
		// The request code lets updateUI tell this result apart from other results the activity
		// forwards.
		mActivity.startActivityForResult(GoogleSignIn.getSignInIntent(mActivity), REQUEST_CODE_SIGN_IN);
	}

	public void logOutGPlus() {
		GoogleSignIn.signOut(mActivity);
	}

	/**
	 * Only the sign-in result is handled; a cancelled sign-in shows "Login Failed".
	 */
	@Override
	public void updateUI(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SIGN_IN) {
			return;
		}
		GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
		// Both a non-OK result code and a missing account count as failure, so the user sees the
		// toast and nothing is passed on.
		if (resultCode != Activity.RESULT_OK || account == null) {
			Toast.makeText(mActivity, "Login Failed", Toast.LENGTH_SHORT).show();
			return;
		}
		User user = new User();
		// The Google account id is stored as the user's social id.
		user.setSocial_id(account.getId());
		user.setSocial_type("2");
		user.setFirstName(account.getGivenName());
		user.setLastName(account.getFamilyName());
		user.setEmail(account.getEmail());
		// the username must not be null (NewLoginActivity decodes it); Google has none, so the
		// e-mail stands in
		user.setUsername(account.getEmail() != null ? account.getEmail() : "");
		((NewLoginActivity) mActivity).afterFetchingGooglePlusData(user);
	}
}
