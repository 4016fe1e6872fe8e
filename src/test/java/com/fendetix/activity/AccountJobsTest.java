/*
 * Drives the real account screens under Robolectric against an in-process stub server, then checks
 * both how the screens react and the user records the server stores. Static helpers start
 * activities, type into fields, press the action-bar done control and poll the main looper until a
 * condition holds; AccountRulesTest reuses them through static imports. The tests share one server
 * and one preferences store, so each test takes a fresh mobile number to keep its records apart.
 */
package com.fendetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.fendetix.stubserver.StubServer;
import com.fendetix.utils.JDConstants;
import com.google.gson.JsonObject;
import com.prinovan.fendetix.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The account jobs, run as a user runs them against the stub server: sign up and verify, log in,
 * social login, forgot and change password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Seeded from the clock so that numbers differ between runs, and incremented atomically so
	 * that each call gets a distinct number. For a non-negative nanoTime the seed lies between
	 * 9000000000 and 9899999999, which keeps the numbers at ten digits.
	 */
	private static final AtomicLong MOBILE = new AtomicLong(9000000000L + System.nanoTime() % 900000000L);
	/**
	 * The server state's own map rather than a snapshot, so reads see the records as the app's
	 * requests change them.
	 */
	static Map<String, JsonObject> users;

	@BeforeClass
	public static void startServer() throws Exception {
		users = StubServer.start(StubServer.DEFAULT_PORT).getState().users;
	}

	static String newMobile() {
		return String.valueOf(MOBILE.incrementAndGet());
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until done holds (or about ten seconds have passed). */
	static void await(Callable<Boolean> done) throws Exception {
		// Checks the condition before each round and returns without failing on timeout, so
		// callers assert the outcome themselves.
		for (int i = 0; i < 400 && !done.call(); i++) {
			// The sleep gives background threads time to reach the stub server; idle then runs the
			// callbacks they posted to the main thread.
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void done(Activity activity) {
		// The done control is looked up in the action bar's custom view.
		activity.getActionBar().getCustomView().findViewById(R.id.util_custom_actionbar_done_linear).performClick();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume until it is visible, so it is
		// ready for clicks.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent nextStarted(Activity from) throws Exception {
		// A one-element array, so the lambda can store the intent it finds; locals captured by a
		// lambda must be effectively final.
		final Intent[] next = new Intent[1];
		// If nothing was started within the wait, the result is null.
		await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert dialog has been shown.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Signs up through the service, as the sign-up screen does, and returns the reply's Result. */
	static JSONObject signUp(String mobile, String password) throws Exception {
		// Posts straight to the service without the UI, so a test can create an account in one
		// step. isLogin False with loginType 3 makes this a password sign-up.
		HttpURLConnection connection = (HttpURLConnection) new URL(JDConstants.SERVICE_URL + JDConstants.LOGIN_URL)
				.openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(new JSONObject().put("isLogin", "False").put("loginType", "3").put("contactNo", mobile)
					.put("password", password).put("firstName", "Meera").toString().getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream()) {
			// Only the reply's Result object is returned; if the reply has none, getJSONObject
			// throws.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("Result");
		}
	}

	/** Signs in on the login screen with mobile and password; returns the screen. */
	static NewLoginActivity logIn(String mobile, String password) throws Exception {
		// Clears earlier toasts, so the wait below sees only a toast raised by this attempt.
		ShadowToast.reset();
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		type(login, R.id.activity_login_username_editText, mobile);
		type(login, R.id.activity_login_password_editText, password);
		login.findViewById(R.id.activity_login_signup_login_linear).performClick();
		// Success finishes the screen and failure shows a toast; the wait ends on whichever comes
		// first.
		await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	@Test
	public void signUpWithPhotoThenVerifyByOtp() throws Exception {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.activity_login_signup_new_signup_textView).performClick();
		SignUpActivity signUp = start(SignUpActivity.class, nextStarted(login));
		String mobile = newMobile();
		type(signUp, R.id.activity_signup_firstname_customEditText, "Kiran");
		type(signUp, R.id.activity_signup_email_customEditText, "kiran@example.com");
		type(signUp, R.id.activity_signup_mobile_customEditText, mobile);
		type(signUp, R.id.activity_signup_pswd_customEditText, "secret1");
		signUp.findViewById(R.id.activity_signup_add_picture).performClick();
		// The picker dialog's negative button starts the request whose result is faked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent gallery = nextStarted(signUp);
		File photo = File.createTempFile("photo", ".png");
		try (OutputStream out = new FileOutputStream(photo)) {
			// Seven bytes that begin like a PNG header; the upload is later checked only by its
			// length, hence the 7.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		}
		// Hands the file path back as the picker's reply, under the all_path extra.
		shadowOf(signUp).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().putExtra("all_path", new String[] { photo.getPath() }));
		done(signUp);

		Intent verify = nextStarted(signUp);
		assertEquals(VerificationActivity.class.getName(), verify.getComponent().getClassName());
		String userId = verify.getStringExtra(JDConstants.USERID);
		// The stored image name is fetched back from the image base URL to show that the upload
		// reached the server whole.
		String image = users.get(userId).get("userImage").getAsString();
		try (InputStream in = new URL(JDConstants.IMAGE_BASE_URL + image).openStream()) {
			assertEquals(7, in.readAllBytes().length);
		}
		assertEquals(image, prefs().getString(JDConstants.PREFERENCE_USERIMAGE, ""));

		// The code goes to the phone only.
		assertFalse(verify.hasExtra("otp"));
		VerificationActivity verification = start(VerificationActivity.class, verify);
		// The code is read from the server's record, the only place the test can learn it.
		type(verification, R.id.verification_password_edittext, users.get(userId).get("otp").getAsString());
		done(verification);
		await(verification::isFinishing);
		assertTrue(users.get(userId).get("verified").getAsBoolean());
		assertEquals("1", prefs().getString(JDConstants.PREFERENCE_LOGIN_STATUS, ""));
		assertEquals(userId, prefs().getString(JDConstants.PREFERENCE_USERID, ""));
	}

	@Test
	public void socialSignUpNeedsNoPasswordAndSendsBirthDateGenderAndArea() throws Exception {
		// The seven strings, two of them empty and a null last, are written in the order the
		// bean's CREATOR reads them.
		android.os.Parcel parcel = android.os.Parcel.obtain();
		for (String value : new String[] { "fb-4242", "Nisha", "Rao", "nisha@example.com", "", "", null }) {
			parcel.writeString(value);
		}
		parcel.setDataPosition(0);
		// SOCIAL_LOGIN "1" marks a social sign-up, so no password is typed.
		SignUpActivity signUp = start(SignUpActivity.class, new Intent().putExtra(JDConstants.SOCIAL_LOGIN, "1")
				.putExtra(JDConstants.USER_SOCIAL, com.fendetix.beans.UserSocialBean.CREATOR.createFromParcel(parcel)));
		type(signUp, R.id.activity_signup_mobile_customEditText, newMobile());
		type(signUp, R.id.activity_signup_dob_customEditText, "12-05-1990");
		((android.widget.RadioButton) signUp.findViewById(R.id.activity_signup_female_radioButton)).setChecked(true);
		signUp.findViewById(R.id.activity_signup_location_customEditText).performClick();
		Intent area = nextStarted(signUp);
		shadowOf(signUp).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra(JDConstants.countryID, "1")
				.putExtra(JDConstants.stateID, "2").putExtra(JDConstants.cityID, "21").putExtra(JDConstants.locationID, "212")
				.putExtra(JDConstants.countryName, "India").putExtra(JDConstants.stateName, "Maharashtra")
				.putExtra(JDConstants.cityName, "Mumbai").putExtra(JDConstants.locationName, "Bandra"));
		done(signUp);

		JsonObject user = users.get(nextStarted(signUp).getStringExtra(JDConstants.USERID));
		StringBuilder sent = new StringBuilder();
		// Joins the record's fields in a fixed order so that one assertion compares them all;
		// country is not among them.
		for (String key : new String[] { "socialId", "dob", "gender", "stateID", "cityID", "locationID", "address" }) {
			sent.append(user.get(key).getAsString()).append(' ');
		}
		assertEquals("fb-4242 12-05-1990 female 2 21 212 Bandra ", sent.toString());
	}

	@Test
	public void passwordLoginRefusesAWrongPasswordWithTheServersMessage() throws Exception {
		String mobile = newMobile();
		String userId = signUp(mobile, "secret1").getString("userId");

		// The wrong password comes first: the toast carries the server's own message, and nothing
		// is stored.
		NewLoginActivity refused = logIn(mobile, "secret2");
		assertFalse(refused.isFinishing());
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		// The default "0" is also returned when the key is absent, so this passes as long as no id
		// was written.
		assertEquals("0", prefs().getString(JDConstants.PREFERENCE_USERID, "0"));

		assertTrue(logIn(mobile, "secret1").isFinishing());
		assertEquals(userId, prefs().getString(JDConstants.PREFERENCE_USERID, ""));
		assertEquals("Meera", prefs().getString(JDConstants.PREFERENCE_FIRSTNAME, ""));
		assertEquals("3", prefs().getString(JDConstants.PREFERENCE_LOGIN_TYPE, ""));
	}

	@Test
	public void facebookAndGoogleLoginFindOrCreateTheirAccounts() throws Exception {
		String[] ids = new String[2];
		// The same social login runs twice and must map to one account, so the second run finds
		// the record the first one created.
		for (int i = 0; i < 2; i++) {
			NewLoginActivity login = start(NewLoginActivity.class, new Intent());
			login.findViewById(R.id.activity_login_signup_fb_imageView).performClick();
			await(login::isFinishing);
			assertEquals("1", prefs().getString(JDConstants.PREFERENCE_LOGIN_TYPE, ""));
			assertEquals("Asha Rao", prefs().getString(JDConstants.PREFERENCE_FIRSTNAME, ""));
			ids[i] = prefs().getString(JDConstants.PREFERENCE_USERID, "");
		}
		assertEquals(ids[0], ids[1]);
		assertEquals("100001", users.get(ids[0]).get("socialId").getAsString());

		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.activity_login_signup_googlePlus_imageView).performClick();
		// The sign-in request is taken from the started-for-result intents and run as an activity
		// of its own; its result is then delivered back by hand.
		Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
		Activity google = Robolectric.buildActivity(
				com.google.android.gms.auth.api.signin.GoogleSignInActivity.class, signIn).create().get();
		shadowOf(login).receiveResult(signIn, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
		await(login::isFinishing);
		String googleId = prefs().getString(JDConstants.PREFERENCE_USERID, "");
		assertEquals("2", prefs().getString(JDConstants.PREFERENCE_LOGIN_TYPE, ""));
		assertEquals("Vikram Shah", users.get(googleId).get("name").getAsString());
		assertFalse(googleId.equals(ids[0]));
	}

	@Test
	public void forgotPasswordSendsACodeThatLogsIn() throws Exception {
		String mobile = newMobile();
		String userId = signUp(mobile, "secret1").getString("userId");
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.activity_login_signup_forgetpwd_textView).performClick();
		ForgetPasswordActivity forgot = start(ForgetPasswordActivity.class, nextStarted(login));
		type(forgot, R.id.activity_forget_pwd_email_editText, mobile);
		done(forgot);

		Intent verify = nextStarted(forgot);
		// isForgetPassword "1" tells the verification screen this is a reset; as with sign-up, the
		// code is not in the intent.
		assertEquals("1", verify.getStringExtra("isForgetPassword"));
		assertFalse(verify.hasExtra("otp"));
		VerificationActivity verification = start(VerificationActivity.class, verify);
		type(verification, R.id.verification_password_edittext, users.get(userId).get("otp").getAsString());
		done(verification);
		await(verification::isFinishing);
		assertEquals(userId, prefs().getString(JDConstants.PREFERENCE_USERID, ""));
		assertEquals("1", prefs().getString(JDConstants.PREFERENCE_LOGIN_STATUS, ""));
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		String mobile = newMobile();
		String userId = signUp(mobile, "secret1").getString("userId");
		// The change screen works on the stored user id, so the test plants that id instead of
		// logging in.
		prefs().edit().putString(JDConstants.PREFERENCE_USERID, userId).commit();
		ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent());
		type(change, R.id.activity_change_pswd_old_pswd, "secret9");
		type(change, R.id.activity_change_pswd_new_pswd, "better22");
		type(change, R.id.activity_change_pswd_cnfrm_pswd, "better22");
		done(change);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		// Only the old password is retyped; the new and confirm fields keep their earlier values.
		type(change, R.id.activity_change_pswd_old_pswd, "secret1");
		done(change);
		await(change::isFinishing);
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		// A login with the new password shows that the server stored it.
		assertTrue(logIn(mobile, "better22").isFinishing());
	}
}
