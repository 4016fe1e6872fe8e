/*
 * Puts the form checks on the login, sign-up, forgot and change-password screens through their
 * refusals, then the server's refusals and the verification screen's code paths. It reuses
 * AccountJobsTest's helpers and stub server. A local refusal shows its dialog at once, so those
 * checks don't wait; server refusals arrive later, so those checks wait on the dialog or the
 * toast.
 */
package com.fendetix.activity;

import static com.fendetix.activity.AccountJobsTest.await;
import static com.fendetix.activity.AccountJobsTest.done;
import static com.fendetix.activity.AccountJobsTest.latestDialogMessage;
import static com.fendetix.activity.AccountJobsTest.newMobile;
import static com.fendetix.activity.AccountJobsTest.prefs;
import static com.fendetix.activity.AccountJobsTest.signUp;
import static com.fendetix.activity.AccountJobsTest.start;
import static com.fendetix.activity.AccountJobsTest.type;
import static com.fendetix.activity.AccountJobsTest.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.fendetix.utils.JDConstants;
import com.prinovan.fendetix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the account jobs rest on: the fields each screen checks before it calls the server,
 * the server's refusals, and the OTP steps for a changed mobile number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// The same start as AccountJobsTest, because the shared users map is set only there.
		AccountJobsTest.startServer();
	}

	@Test
	public void emptyOrTooShortFieldsAreRefusedWithTheScreensMessage() throws Exception {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		// Each row holds mobile, password and the expected message: an empty mobile, 8 digits, an
		// empty password, then a 4-character password. The 9-digit rows get past the mobile check,
		// so mobile is checked before password.
		String[][] logins = { { "", "secret1", login.getString(R.string.mobileno_required) },
				{ "98765432", "secret1", login.getString(R.string.valid_mobileno_required) },
				{ "987654321", "", login.getString(R.string.enter_password) },
				{ "987654321", "abcd", login.getString(R.string.min_pass_check) } };
		for (String[] each : logins) {
			type(login, R.id.activity_login_username_editText, each[0]);
			type(login, R.id.activity_login_password_editText, each[1]);
			login.findViewById(R.id.activity_login_signup_login_linear).performClick();
			// Read straight after the click with no wait, since these refusals come from the
			// screen itself.
			assertEquals(each[2], latestDialogMessage());
		}

		int accounts = users.size();
		SignUpActivity signUp = start(SignUpActivity.class, new Intent().putExtra(JDConstants.SOCIAL_LOGIN, "3"));
		// Whitespace alone is refused like an empty name.
		type(signUp, R.id.activity_signup_firstname_customEditText, "  ");
		type(signUp, R.id.activity_signup_mobile_customEditText, newMobile());
		type(signUp, R.id.activity_signup_pswd_customEditText, "secret1");
		done(signUp);
		assertEquals(signUp.getString(R.string.enter_firstname), latestDialogMessage());

		ForgetPasswordActivity forgot = start(ForgetPasswordActivity.class, new Intent());
		type(forgot, R.id.activity_forget_pwd_email_editText, "12345");
		done(forgot);
		assertEquals(forgot.getString(R.string.valid_mobileno_required), latestDialogMessage());

		ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent());
		type(change, R.id.activity_change_pswd_old_pswd, "secret1");
		// Five characters fail the length rule even when both fields match.
		type(change, R.id.activity_change_pswd_new_pswd, "abc12");
		type(change, R.id.activity_change_pswd_cnfrm_pswd, "abc12");
		done(change);
		assertEquals(change.getString(R.string.valid_pswd_require), latestDialogMessage());
		// Both passwords now have six characters but differ, so the refusal moves on to the
		// mismatch check.
		type(change, R.id.activity_change_pswd_cnfrm_pswd, "abc123");
		type(change, R.id.activity_change_pswd_new_pswd, "abc124");
		done(change);
		assertEquals(change.getString(R.string.pswd_cnfmpswd_not_match), latestDialogMessage());
		// An unchanged record count shows that none of the refused forms reached the server.
		assertEquals(accounts, users.size());
	}

	@Test
	public void aWrongCodeIsRefusedAndARegisteredNumberCannotSignUpAgain() throws Exception {
		String mobile = newMobile();
		String userId = signUp(mobile, "secret1").getString("userId");
		// With an otp extra, the screen checks the typed pin against it locally: first empty, then
		// wrong, each with its own dialog.
		VerificationActivity verification = start(VerificationActivity.class, new Intent()
				.putExtra(JDConstants.USERID, userId).putExtra("contactNo", mobile).putExtra("otp", "123456"));
		done(verification);
		assertEquals("Please enter verification pin.", latestDialogMessage());
		type(verification, R.id.verification_password_edittext, "654321");
		done(verification);
		assertEquals("Please enter valid verification pin received on your provided mobile number.",
				latestDialogMessage());
		// Without a code read from the SMS, the server checks the one typed.
		verification = start(VerificationActivity.class, new Intent()
				.putExtra(JDConstants.USERID, userId).putExtra("contactNo", mobile));
		// Picks whichever of the two pins is not the server's real code, so the typed code is
		// wrong.
		type(verification, R.id.verification_password_edittext, "654321".equals(users.get(userId).get("otp")
				.getAsString()) ? "123456" : "654321");
		done(verification);
		await(() -> "The verification code is wrong".equals(latestDialogMessage()));
		assertFalse(verification.isFinishing());

		// A second sign-up with a number already registered is refused by the server and leaves
		// the first account unverified.
		SignUpActivity signUp = start(SignUpActivity.class, new Intent().putExtra(JDConstants.SOCIAL_LOGIN, "3"));
		type(signUp, R.id.activity_signup_firstname_customEditText, "Kiran");
		type(signUp, R.id.activity_signup_mobile_customEditText, mobile);
		type(signUp, R.id.activity_signup_pswd_customEditText, "other1");
		done(signUp);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Mobile number " + mobile + " is already registered", ShadowToast.getTextOfLatestToast());
		assertFalse(signUp.isFinishing());
		assertFalse(users.get(userId).get("verified").getAsBoolean());
	}

	@Test
	public void aChangedNumberGetsItsCodeByResendOrCallAndIsKeptOnceVerified() throws Exception {
		String userId = signUp(newMobile(), "secret1").getString("userId");
		String changed = newMobile();
		// An empty otp together with a different contactNo makes the screen ask the server for a
		// code to the new number, which the server records as pendingContactNo.
		VerificationActivity verification = start(VerificationActivity.class, new Intent()
				.putExtra(JDConstants.PREFERENCE_LOGIN_TYPE, "3").putExtra(JDConstants.USERID, userId)
				.putExtra("contactNo", changed).putExtra("otp", ""));
		await(() -> changed.equals(users.get(userId).has("pendingContactNo")
				? users.get(userId).get("pendingContactNo").getAsString() : null));
		String otp = users.get(userId).get("otp").getAsString();

		// The call-me button asks the server for a call, and its reply is shown in a dialog.
		verification.findViewById(R.id.call_me).performClick();
		await(() -> "We will call you shortly".equals(latestDialogMessage()));
		assertEquals("We will call you shortly", latestDialogMessage());

		type(verification, R.id.verification_password_edittext, otp);
		done(verification);
		await(verification::isFinishing);
		// Once verified, the pending number becomes the account's number, both on the server and
		// in local preferences.
		assertEquals(changed, users.get(userId).get("contactNo").getAsString());
		assertEquals(changed, prefs().getString(JDConstants.PREFERENCE_MOBILE, ""));
	}
}
