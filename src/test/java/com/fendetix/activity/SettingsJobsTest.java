/*
 * Drives the Settings screen the way a user reaches it: each test saves an address, opens the main
 * tabs, and openSettings taps the Me tab and its settings button, then builds SettingActivity from
 * the intent the tabs started. Helpers and the users map come from AccountJobsTest, whose server
 * is started first, and feedback is the feedback list of the server on the default port. tap
 * clicks a view and idles the main looper, so fragments swapped in by the click are in place
 * before the next lookup. Checks cover both what the screens show and what the server recorded.
 */
package com.fendetix.activity;

import static com.fendetix.activity.AccountJobsTest.await;
import static com.fendetix.activity.AccountJobsTest.latestDialogMessage;
import static com.fendetix.activity.AccountJobsTest.logIn;
import static com.fendetix.activity.AccountJobsTest.newMobile;
import static com.fendetix.activity.AccountJobsTest.prefs;
import static com.fendetix.activity.AccountJobsTest.signUp;
import static com.fendetix.activity.AccountJobsTest.start;
import static com.fendetix.activity.AccountJobsTest.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.Session;
import com.fendetix.beans.AddressBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.stubserver.StubServer;
import com.fendetix.utils.JDConstants;
import com.google.gson.JsonObject;
import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The Settings screen's jobs (SettingActivity, NewMeFragment), opened over the main tabs as the
 * Me tab opens it: log out, the push switch, the profile, the static pages and contact us.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * The server's recorded feedback, with the newest entry last.
	 */
	private static List<JsonObject> feedback;
	private TabActivity tabs;

	@BeforeClass
	public static void startServer() throws Exception {
		// AccountJobsTest starts the server its helpers and users map depend on; the feedback list
		// is then taken from the state of the server on the default port.
		AccountJobsTest.startServer();
		feedback = StubServer.start(StubServer.DEFAULT_PORT).getState().feedback;
	}

	@Before
	public void saveAddressAndOpenTabs() {
		// An address in the local address database, which the profile shows as "12 Hill Road".
		AddressBean address = new AddressBean();
		address.setCity("Mumbai");
		address.setState("Maharashtra");
		address.setAddress("12 Hill Road");
		address.setMobile("9820012345");
		new AddressDbHelper(RuntimeEnvironment.getApplication()).insertAddress(address);
		// Reopened before each test, so every openSettings begins from a fresh set of tabs.
		tabs = start(TabActivity.class, new Intent());
	}

	/** Opens Settings as a logged-in user does: the Me tab, then its settings button. */
	SettingActivity openSettings() {
		((ViewGroup) tabs.findViewById(R.id.tabactivity_tabs)).getChildAt(2).performClick();
		// Runs the Me tab's fragment change before its action-bar button is used.
		shadowOf(Looper.getMainLooper()).idle();
		// On the Me tab the custom bar's search button opens Settings.
		tabs.getActionBar().getCustomView().findViewById(R.id.util_custom_bar_search).performClick();
		// Robolectric does not launch the started activity, so it is built from the intent the
		// tabs started.
		SettingActivity settings = start(SettingActivity.class, shadowOf(tabs).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	static void tap(SettingActivity settings, int id) {
		// Clicks, then idles so the work the click posted has run before the caller reads any
		// views.
		settings.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void logoutClosesTheFacebookSessionAndOpensLogin() throws Exception {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.activity_login_signup_fb_imageView).performClick();
		await(login::isFinishing);
		String userId = prefs().getString(JDConstants.PREFERENCE_USERID, "0");
		assertNotNull(Session.getActiveSession());
		// A non-empty push registration id is stored, so the check at the end can show that after
		// logout the server's user has no deviceToken.
		prefs().edit().putString(JDConstants.PREFPUSHREGISTRATIONID, "2132321112fdf21gf1g3121gf_12gf31g1s212gs")
				.commit();

		SettingActivity settings = openSettings();
		tap(settings, R.id.fragment_me_home_text_logout);
		// Logout asks for confirmation first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(settings::isFinishing);
		assertNull(Session.getActiveSession());
		// After logout the user id preference reads "0" rather than the logged-in user's id.
		assertEquals("0", prefs().getString(JDConstants.PREFERENCE_USERID, ""));
		assertEquals(NewLoginActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(users.get(userId).has("deviceToken"));
	}

	@Test
	public void pushSwitchSetsTheFlagReturnedAtNextLogin() throws Exception {
		String mobile = newMobile();
		String userId = signUp(mobile, "secret1").getString("userId");
		logIn(mobile, "secret1");
		// A new account starts with push turned on.
		assertEquals("true", prefs().getString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, ""));

		SettingActivity settings = openSettings();
		tap(settings, R.id.fragment_settings_image_push);
		await(() -> "false".equals(prefs().getString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "")));
		// The switch changes both the local flag and the server's isNotificationOn for the user.
		assertEquals("false", users.get(userId).get("isNotificationOn").getAsString());

		// Clearing every preference before logging in again shows that "false" comes back from the
		// server, not from a leftover local value.
		prefs().edit().clear().commit();
		logIn(mobile, "secret1");
		assertEquals("false", prefs().getString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, ""));
	}

	@Test
	public void meMenuShowsTheProfileAndThePagesTheServerServes() throws Exception {
		// Sets a user id and first name directly, with no login.
		prefs().edit().putString(JDConstants.PREFERENCE_USERID, "1001").putString(JDConstants.PREFERENCE_FIRSTNAME, "Meera")
				.commit();
		SettingActivity settings = openSettings();
		tap(settings, R.id.fragment_me_home_image_edit);
		// The name reads "Meera " with a trailing space: the first name, a space, and nothing set
		// for the rest.
		assertEquals("Meera ", ((TextView) settings.findViewById(R.id.fragment_profile_text_username)).getText().toString());
		assertEquals("12 Hill Road", ((TextView) settings.findViewById(R.id.fragment_profile_text_address)).getText().toString());

		// Three arrays read by the same index: the link, the URL its page loads and the heading
		// that page has.
		int[] links = { R.id.left_menu_tnc_text, R.id.left_menu_privacy_text, R.id.fragment_me_home_text_faq };
		String[] urls = { JDConstants.TERMSANDCONDITIONS_URL, JDConstants.PRIVACYPOLICY_URL, JDConstants.FAQ_URL };
		String[] titles = { "Terms and conditions", "Privacy policy", "FAQ" };
		for (int i = 0; i < links.length; i++) {
			// Each link replaces the menu inside Settings, so Settings is opened again for every
			// link.
			settings = openSettings();
			tap(settings, links[i]);
			assertEquals(urls[i], shadowOf((WebView) settings.findViewById(R.id.about_us_webview)).getLastLoadedUrl());
			// Fetches each URL itself to show the server serves that page with its title heading.
			try (InputStream in = new URL(urls[i]).openStream()) {
				assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>" + titles[i] + "</h1>"));
			}
		}

		settings = openSettings();
		tap(settings, R.id.fragment_me_home_text_about);
		// About and the page it opens are each built from the intent the screen before them
		// started.
		AboutActivity about = start(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
		about.findViewById(R.id.activity_about_privacy_policy_textview).performClick();
		WebPageLoaderActivity page = start(WebPageLoaderActivity.class, shadowOf(about).getNextStartedActivity());
		assertEquals(JDConstants.PRIVACYPOLICY_URL,
				shadowOf((WebView) page.findViewById(R.id.about_us_webview)).getLastLoadedUrl());
	}

	@Test
	public void contactUsSendsTheMessageWithItsCategory() throws Exception {
		// Only a user id is set; the feedback check later expects it as the senderId.
		prefs().edit().putString(JDConstants.PREFERENCE_USERID, "1001").commit();
		SettingActivity settings = openSettings();
		tap(settings, R.id.left_menu_contactus_text);
		Spinner categories = (Spinner) settings.findViewById(R.id.contactus_merchant_select_category);
		// The categories load from the server, so the spinner has no adapter until they arrive.
		await(() -> categories.getAdapter() != null);
		// Without a category the server refuses it, and the form stays.
		((TextView) settings.findViewById(R.id.contactus_merchant_description)).setText("Hello");
		tap(settings, R.id.contactus_merchant_submit);
		await(() -> "Please choose what your feedback is about".equals(latestDialogMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the refusal is dismissed, the form and its submit button stay on screen.
		assertTrue(settings.findViewById(R.id.contactus_merchant_submit).isShown());
		((TextView) settings.findViewById(R.id.contactus_merchant_description)).setText("");

		// Picking position 1 chooses "Payment", which the server records as categoryId "2".
		categories.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The closed spinner shows the category chosen.
		assertEquals("Payment", ((TextView) categories.getAdapter().getView(1, null, categories)
				.findViewById(R.id.spinner_text_value)).getText().toString());
		tap(settings, R.id.contactus_merchant_submit);
		// With no text the form is refused on the device, with no server round trip, so no wait is
		// needed.
		assertEquals(settings.getString(R.string.enter_feedbackmessage), latestDialogMessage());
		((TextView) settings.findViewById(R.id.contactus_merchant_description)).setText("  The app is slow  ");
		// Padded with spaces, which the server receives trimmed.
		tap(settings, R.id.contactus_merchant_submit);
		// The thank-you dialog comes after the server answers, so it is waited for.
		await(() -> latestDialogMessage().startsWith("Thank you"));

		// The newest feedback entry is the one just sent.
		JsonObject sent = feedback.get(feedback.size() - 1);
		// The thank-you message names the category in lower case and the feedbackId the server
		// gave.
		assertEquals("Thank you. Your feedback about payment has been received (number "
				+ sent.get("feedbackId").getAsString() + ").", latestDialogMessage());
		assertEquals("The app is slow", sent.get("description").getAsString());
		assertEquals("1001", sent.get("senderId").getAsString());
		assertEquals("2", sent.get("categoryId").getAsString());
	}
}
