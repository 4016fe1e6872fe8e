/*
 * Drives the review and rating screens under Robolectric against a stub server that the class
 * starts once, so reviews and ratings written by one test stay in the server's state for the rest.
 * Each test builds its screens, fills them in and clicks through, then hands a condition to
 * Jobs.await. The helpers chain together: logIn turns a fresh Facebook id into a logged-in user,
 * openWriteReview builds the review screen and runs its queued main-thread work, writeReview fills
 * it, goes through the gallery when photos are wanted and submits, and firstReview waits for a
 * list to reach a given count before inflating its first row. Checks read the rows the app shows,
 * or the reviews and ratings lists the server recorded.
 */
package com.fendetix.activity;

import static com.fendetix.activity.Jobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.fendetix.stubserver.State;
import com.fendetix.stubserver.StubServer;
import com.fendetix.utils.JDConstants;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.luminous.pick.CustomGalleryActivity;
import com.prinovan.fendetix.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The review and rating jobs, run the way a user runs them against the stub server: writing a
 * review with stars and photos from a store's review tab and sharing it, reading a store's
 * reviews with their photos full screen, "My Reviews", and rating from the push dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

	/**
	 * The server's recorded data; the last two tests look up what the app sent in its ratings and
	 * reviews lists.
	 */
	private static State state;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class on the default port and shared by every test. The review
		// tests each write to their own store id (3, 5, 6, 7, 1), so a list check can expect
		// exactly one review whatever order the tests run in.
		state = StubServer.start(StubServer.DEFAULT_PORT).getState();
	}

	/** The saved delivery address the store and settings screens read, and two photos on the device. */
	@Before
	public void setUp() throws Exception {
		Jobs.saveAddress("Connaught Place", "1", "New Delhi", "1", "Delhi", "1");
		// Two image rows go into the MediaStore so the gallery picker has photos to list;
		// writeReview ticks them by position, so at most two photos can be picked.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (int i = 0; i < 2; i++) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
			// The insert returns the new row's uri, and querying its DATA column gives the file
			// path the provider gave it; the row alone has no file behind it, so the loop writes
			// one there.
			Cursor photo = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			photo.moveToFirst();
			File file = new File(photo.getString(0));
			// The directory for the provider's path is created before the write, which would fail
			// if it were missing.
			file.getParentFile().mkdirs();
			// The last byte is the loop index, so the two photo files have different contents.
			Files.write(file.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', (byte) i });
			photo.close();
		}
	}


	/** Logs in with a new Facebook account on the login screen the intent opens; returns its user id. */
	private static String logIn(Intent loginScreen) throws Exception {
		// The property chooses the Facebook id the login uses, and the nanoTime suffix makes every
		// call a new account. It is cleared in finally, so a failed login cannot pass the id on to
		// later logins.
		System.setProperty("fendetix.facebook.id", "88" + System.nanoTime());
		try {
			Activity login = Robolectric.buildActivity(NewLoginActivity.class, loginScreen).setup().get();
			login.findViewById(R.id.activity_login_signup_fb_imageView).performClick();
			// The login screen finishes once the login is done, so the user id below is read only
			// after that.
			await(login::isFinishing);
		} finally {
			System.clearProperty("fendetix.facebook.id");
		}
		// Reads the id the login saved; gives "" if none was stored.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(JDConstants.PREFERENCE_USERID, "");
	}

	/** Opens the write-a-review screen as the intent asks. */
	private static Activity openWriteReview(Intent intent) {
		// setup takes the screen through create, start and resume, and idling the main looper then
		// runs the work it posted, so its views are ready before the caller touches them.
		Activity screen = Robolectric.buildActivity(ReviewFragmentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Rates with stars, types text, picks photos through the gallery and submits. */
	private static void writeReview(Activity screen, int stars, String text, int photos) throws Exception {
		((RatingBar) screen.findViewById(R.id.coloredRatingBar1)).setRating(stars);
		((EditText) screen.findViewById(R.id.rating_details_txtview)).setText(text);
		// With photos at 0 the gallery is never opened and only the stars and text are submitted.
		if (photos > 0) {
			screen.findViewById(R.id.reviewimgup_Imgbtn).performClick();
			// The photo button starts the picker for a result. Robolectric does not launch it, so
			// the test takes the intent and builds the gallery itself.
			Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
			CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
			// This reads the gallery's layout by position: child 1 is the photo list and child 0
			// the confirm button. A change to that order breaks the helper.
			ViewGroup layout = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
			for (int i = 0; i < photos; i++) {
				((ListView) layout.getChildAt(1)).setItemChecked(i, true);
			}
			// Confirming sets the gallery's result, which receiveResult passes to the review
			// screen the way the system would.
			layout.getChildAt(0).performClick();
			shadowOf(screen).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		}
		// Submitting does not always finish the screen: a guest is sent to log in first, so
		// callers decide what to wait for.
		screen.findViewById(R.id.UploadButton).performClick();
	}

	/** A review for the store, written on the screen its review tab opens. */
	private static void writeReview(String storeId, String storeType, int stars, String text, int photos)
			throws Exception {
		// The store is named by the plain storeId and storeType extras, as the review tab opens
		// the screen.
		Activity screen = openWriteReview(new Intent().putExtra("storeId", storeId).putExtra("storeType", storeType));
		writeReview(screen, stars, text, photos);
		await(screen::isFinishing);
	}

	/** The first row of the review list in view id, once the list shows count reviews. */
	private static View firstReview(Activity screen, int id, int count) throws InterruptedException {
		View view = screen.findViewById(id);
		// The id can name a pull-to-refresh wrapper, whose inner ListView holds the rows.
		ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
				: (ListView) view;
		// The reviews arrive from the server after the screen opens, so this waits until the
		// adapter is set and shows exactly count rows; a list with a different count keeps it
		// waiting.
		await(() -> list.getAdapter() != null && adapter(list).getCount() == count);
		// getView with no view to reuse inflates a fresh first row outside the list, whose text
		// and photo views the tests then read.
		return adapter(list).getView(0, null, list);
	}

	private static ListAdapter adapter(ListView list) {
		// A list with header or footer views wraps its adapter, and the wrapper's count includes
		// them; unwrapping gives the reviews alone, with review 0 at position 0.
		return list.getAdapter() instanceof WrapperListAdapter ? ((WrapperListAdapter) list.getAdapter())
				.getWrappedAdapter() : list.getAdapter();
	}

	@Test
	public void writeAReviewWithPhotosFromTheStoresReviewTabAndShareIt() throws Exception {
		// Opens store 3, not a cinema, with the register flag "1" and store type "1".
		Intent open = new Intent().putExtra("shop.vendor.detail.storeId", "3")
				.putExtra("shop.vendor.detail.isCinema", "False").putExtra("shop.vendor.detail.isRegister", "1")
				.putExtra("shop.vendor.detail.storeType", "1").putExtra("storeName", "Coastal Kitchen");
		DetailFragmentActivity store = Robolectric.buildActivity(DetailFragmentActivity.class, open).setup().get();
		// With these extras the shop_tab_order button opens the store's review tab, and the "No
		// data available." toast shows the store has no reviews yet.
		store.findViewById(R.id.shop_tab_order).performClick();
		await(() -> "No data available.".equals(ShadowToast.getTextOfLatestToast()));

		store.findViewById(R.id.fragment_review_linear_writeareview).performClick();
		// The intent is kept so the screen's result can be passed back to the store later on.
		Intent write = shadowOf(store).getNextStartedActivityForResult().intent;
		Activity screen = openWriteReview(write);
		// Each share box posts at once, and its own toast text is what shows the post went
		// through.
		screen.findViewById(R.id.fragment_write_review_facebook_checkBox).performClick();
		await(() -> "Post SuccessFul".equals(ShadowToast.getTextOfLatestToast()));
		screen.findViewById(R.id.fragment_write_review_twitter_checkBox).performClick();
		await(() -> "Post Success".equals(ShadowToast.getTextOfLatestToast()));

		// A guest is sent to log in, and the review goes out once that is done.
		writeReview(screen, 4, "Fresh fish curry", 2);
		// Submitting as a guest started the login screen; logging in there lets the review go out
		// and the write screen finish.
		logIn(shadowOf(screen).getNextStartedActivity());
		await(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Passing RESULT_OK back to the store makes its review tab load again, and firstReview
		// then waits for the one new review.
		shadowOf(store).receiveResult(write, Activity.RESULT_OK, null);
		View row = firstReview(store, R.id.fragment_review_list_reviewssparent, 1);
		assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.adapter_review_text_name)).getText());
		assertEquals("Fresh fish curry", ((TextView) row.findViewById(R.id.adapter_review_text_reviewone)).getText());
		assertEquals("4", ((TextView) row.findViewById(R.id.adapter_review_text_rating)).getText());
		// One child per picked photo, so two photos give two.
		assertEquals(2, ((LinearLayout) row.findViewById(R.id.adapter_review_photos_container)).getChildCount());
	}

	@Test
	public void aStoresReviewsShowTheirPhotosFullScreen() throws Exception {
		// Logged in first, so submitting sends the review at once with no login step.
		logIn(new Intent());
		writeReview("5", "3", 5, "Best jalebi in town", 2);
		// As the merchant's profile opens it: the merchant's user id is the store id.
		Intent open = new Intent().putExtra("STORE_ID", "5").putExtra("STORE_TYPE", "3");
		Activity reviews = Robolectric.buildActivity(ReviewActivity.class, open).setup().get();
		View row = firstReview(reviews, R.id.fragment_review_list_reviewssparent, 1);
		assertEquals("Best jalebi in town", ((TextView) row.findViewById(R.id.adapter_review_text_reviewone)).getText());
		((ViewGroup) row.findViewById(R.id.adapter_review_photos_container)).getChildAt(1)
				.findViewById(R.id.product_detail_image).performClick();
		// Tapping the second photo (index 1) opens a dialog whose pager holds all the review's
		// photos, starting on the one tapped: a count of 2 and a current item of 1.
		ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// The merchant's profile shows the store's rating, which follows its review.
		Activity profile = Robolectric.buildActivity(MerchantTimeLineActivity.class,
				new Intent().putExtra("USER_ID", "5")).setup().get();
		// The store's one review has 5 stars, so its rating reads "5.0".
		await(() -> "5.0".equals(((TextView) profile.findViewById(R.id.timeline_tv_rating)).getText().toString()));
	}

	@Test
	public void myReviewsListTheStoresIReviewedAndAProfileListsItsOwn() throws Exception {
		// Kept because the profile check later passes this user's id as STORE_ID.
		String me = logIn(new Intent());
		writeReview("6", "4", 3, "Good coffee, slow service", 1);
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Runs the fragment work the settings screen posted while it was being built; the idle
		// after the tap does the same for the review list it opens.
		shadowOf(Looper.getMainLooper()).idle();
		settings.findViewById(R.id.fragment_me_home_text_review).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View row = firstReview(settings, R.id.fragment_user_review_listview, 1);
		// In My Reviews a row is named after the store reviewed ("Bean There"), not after the
		// reviewer.
		assertEquals("Bean There", ((TextView) row.findViewById(R.id.adapter_review_text_name)).getText());
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.adapter_review_photos_container)).getChildCount());

		// Another user opens my profile, which passes the profile's user id as STORE_ID.
		logIn(new Intent());
		// A second login switches the current user to someone else, who opens the first user's
		// profile with STORE_TYPE "0".
		Activity profile = Robolectric.buildActivity(UserReviewActivity.class,
				new Intent().putExtra("STORE_ID", me).putExtra("STORE_TYPE", "0")).setup().get();
		row = firstReview(profile, R.id.fragment_user_review_listview, 1);
		assertEquals("Good coffee, slow service",
				((TextView) row.findViewById(R.id.adapter_review_text_reviewone)).getText());
	}

	@Test
	public void thePushDialogsRateButtonRatesTheOrdersStore() throws Exception {
		logIn(new Intent());
		// A screen closed before the dialog is due shows none.
		Activity closed = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Clears the dialogs of earlier tests, so the null check below can only see a dialog from
		// this message.
		ShadowAlertDialog.reset();
		// The message is text followed by three ids; the rate intent below carries the second id,
		// "7", as the vendor id.
		BaseActivity.getBaseActivity().setMessage(new String[] { "How was your order?", "3", "7", "77" });
		closed.finish();
		// Advancing the clock two seconds takes it past the time the dialog is due; the screen has
		// already finished, so no dialog appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Activity visible = Robolectric.buildActivity(SettingActivity.class).setup().get();
		BaseActivity.getBaseActivity().setMessage(new String[] { "How was your order?", "3", "7", "77" });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The positive button is the rate button, which starts the rating screen for the order's
		// store.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(visible).getNextStartedActivity();
		assertEquals("7", rate.getStringExtra("push.message.mVendorId"));
		Activity screen = openWriteReview(rate);
		// Five stars with empty text and no photos is enough for a review to be accepted.
		writeReview(screen, 5, "", 0);
		await(screen::isFinishing);

		// The store's info tab shows its rating, which now follows the one rating it has.
		Intent open = new Intent().putExtra("shop.vendor.detail.storeId", "7")
				.putExtra("shop.vendor.detail.isCinema", "False").putExtra("shop.vendor.detail.isRegister", "1")
				.putExtra("shop.vendor.detail.storeType", "4").putExtra("storeName", "Sea Breeze Cafe");
		Activity store = Robolectric.buildActivity(DetailFragmentActivity.class, open).setup().get();
		TextView rating = (TextView) store.findViewById(R.id.restaurant_detail_text_rating);
		// Store 7's only rating is the 5 just given, so its info tab shows "5.0".
		await(() -> "5.0".equals(rating.getText().toString()));
	}

	@Test
	public void rateAVendorWithTheAnswersChecked() throws Exception {
		// Kept to pick out this user's rating from all the ratings the server has recorded.
		String me = logIn(new Intent());
		Activity rating = Robolectric.buildActivity(RatingFragmentActivity.class,
				new Intent().putExtra("push.message.mVendorId", "3")).setup().get();
		((RadioButton) ((RadioGroup) rating.findViewById(R.id.quality_radiogroup)).getChildAt(0)).setChecked(true);
		// Only the first button of the quality group is checked; the other answers keep what the
		// screen starts with.
		rating.findViewById(R.id.feedback_rating_submit).performClick();
		await(rating::isFinishing);
		// get() throws if the server recorded no rating from this user, which fails the test.
		JsonObject saved = state.ratings.stream().filter(r -> r.get("userId").getAsString().equals(me)).findFirst().get();
		String good = rating.getString(R.string.label_good);
		// Quality answered with the first button is saved as the poor label, and the three
		// untouched answers as good. Joining all four into one string puts every answer in a
		// single failure message.
		assertEquals(good + " " + rating.getString(R.string.label_poor) + " " + good + " " + good,
				saved.get("quantity").getAsString() + " " + saved.get("quality").getAsString() + " "
						+ saved.get("deliveryTime").getAsString() + " " + saved.get("payment").getAsString());
	}

	@Test
	public void submittingNeedsStarsAndSendsPhotosOnlyWithText() throws Exception {
		logIn(new Intent());
		Activity screen = openWriteReview(new Intent().putExtra("storeId", "1").putExtra("storeType", "1"));
		// Submitting without stars shows the toast and keeps the screen open.
		screen.findViewById(R.id.UploadButton).performClick();
		assertEquals("Please rate with at least one star.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// Two stars, no text and one photo.
		writeReview(screen, 2, "", 1);
		await(screen::isFinishing);
		// Store 1 gets no other review in this class, so the first review with that store id is
		// this one.
		JsonObject review = state.reviews.stream()
				.filter(r -> r.get("storeId").getAsString().equals("1")).findFirst().get();
		assertEquals("2", review.get("rating").getAsString());
		// The photo was picked, but with no text it is not sent, so the saved review has an empty
		// image list.
		assertEquals(0, review.getAsJsonArray("reviewImages").size());
	}
}
