/*
 * Drives the app's social screens end to end under Robolectric against a StubServer that is
 * started once for the class. Signing in means writing a user id to the default shared preferences
 * and saving an address before the tab activity is built. After that, tests click views, read
 * adapters and private fields through ReflectionHelpers, and deliver activity results by hand. The
 * helpers fall into three groups: seeding data directly through services with call, moving between
 * screens with openTab, opened and returnTo, and reading screens with adapter, timeline, rowView
 * and tapSpan. Requests finish off the main thread, so every check that follows one goes through
 * await. Each test signs in under its own user id.
 */
package com.fendetix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetix.activity.CommentListActivity;
import com.fendetix.activity.FollowersListActivity;
import com.fendetix.activity.FollowingActivity;
import com.fendetix.activity.LocationActivity;
import com.fendetix.activity.OtherUserTimeLineActivity;
import com.fendetix.activity.PostActivity;
import com.fendetix.activity.ReplyCommentActivity;
import com.fendetix.activity.StatusActivity;
import com.fendetix.activity.TaggedUserListActivity;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.timeline.Timeline;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.stubserver.StubServer;
import com.fendetix.utils.JDConstants;
import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The social jobs, from the Me tab as a signed-in user runs them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test, on StubServer.DEFAULT_PORT, and stays up for the whole class.
		StubServer.start(StubServer.DEFAULT_PORT);
	}

	/**
	 * Checks the condition before each sleep, so a condition that already holds returns at once.
	 * Otherwise it polls up to 1200 times at 25 ms each, about 30 seconds in total. Each round
	 * idles the main looper so that callbacks posted by finished background requests actually run.
	 * The final assert fails the test if the condition never held.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Posts a body to a service, as set-up outside the screens under test. */
	static String call(String service, String json) throws Exception {
		// Calling setDoOutput and then writing the body turns the connection into a POST carrying
		// the JSON.
		HttpURLConnection connection = (HttpURLConnection) new URL(JDConstants.SERVICE_URL + service).openConnection();
		connection.setDoOutput(true);
		// Try-with-resources closes the output stream, so the whole body is sent before the
		// response is read.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes("UTF-8"));
		}
		// Reads the response with the app's own WebServiceAsynTask.readAll and decodes it as
		// UTF-8. Callers parse it as JSON when they need a field from it.
		return new String(WebServiceAsynTask.readAll(connection.getInputStream()), "UTF-8");
	}

	/** Signs the user in and opens the main tabs on the given tab. */
	static TabActivity openTab(String userId, int tab) {
		// Uses commit rather than apply, so the write lands synchronously and the activity reads
		// this user id as it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(JDConstants.PREFERENCE_USERID, userId).commit();
		AddressBean address = new AddressBean();
		address.setAddress("Connaught Place");
		new AddressDbHelper(RuntimeEnvironment.getApplication()).insertAddress(address);
		// setup() drives the activity through create, start and resume. Idling the looper
		// afterwards runs any work those steps posted, before a tab is clicked.
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((android.view.ViewGroup) tabs.findViewById(R.id.tabactivity_tabs)).getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	/** Opens the Me tab and waits for its first page. */
	static MyTimeLineFragment openMeTab(String userId) throws InterruptedException {
		openTab(userId, 2);
		final MyTimeLineFragment me = MyTimeLineFragment.getInstance();
		// The fragment's private page counter rises above 1 once its first page has arrived, so
		// that value marks the timeline as loaded.
		await(() -> me.getView() != null && ReflectionHelpers.<Integer>getField(me, "page") > 1);
		return me;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static Adapter adapter(Activity activity, int listId) {
		View list = activity.findViewById(listId);
		// A pull-to-refresh wrapper holds its inner list under android.R.id.list. A plain ListView
		// is used as it is.
		Adapter adapter = ((ListView) (list instanceof ListView ? list : list.findViewById(android.R.id.list))).getAdapter();
		// Unwraps the header adapter so that counts and positions refer to data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The row of the timeline with this message. */
	static int row(MyTimeLineFragment me, String message) {
		// Returns the first row whose message matches exactly, and raises an AssertionError when
		// there is none.
		for (int i = 0; i < me.mTimeLineAdapter.getCount(); i++) {
			if (message.equals(timeline(me, i).getMessage())) {
				return i;
			}
		}
		throw new AssertionError("No post " + message);
	}

	@SuppressWarnings("unchecked")
	static Timeline timeline(MyTimeLineFragment me, int row) {
		// Reads the adapter's private arrayList through reflection; the cast to a list of Timeline
		// is unchecked.
		return ((java.util.List<Timeline>) ReflectionHelpers.getField(me.mTimeLineAdapter, "arrayList")).get(row);
	}

	static View rowView(Adapter adapter, int row) {
		// With a null convertView, the adapter inflates a fresh view bound to the current data.
		// Clicks on it go through the listeners that getView attached, not through the view shown
		// on screen.
		return adapter.getView(row, null, null);
	}

	/** Taps the part of a name text that reads as given. */
	static void tapSpan(TextView view, String part) {
		Spanned text = (Spanned) view.getText();
		// Finds the ClickableSpan whose covered text equals the part exactly, then calls its
		// onClick directly instead of simulating a touch.
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
			if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(part)) {
				span.onClick(view);
				return;
			}
		}
		throw new AssertionError("No link " + part + " in " + text);
	}

	/** Opens the screen the activity has just started, as the system would. */
	static <T extends Activity> T opened(Activity from, Class<T> type) {
		// Peeking leaves the started intent in the queue. The assert checks the target class, and
		// the activity is then built with that same intent so it receives the same extras.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands a finished screen's result back to the one that started it. */
	static void returnTo(Activity from, Activity finished) {
		// The finished screen must have called finish. Its result code and data come from its
		// shadow.
		assertTrue(finished.isFinishing());
		// Takes the opener's next for-result intent and delivers the result to its
		// onActivityResult. Each call uses up one intent, so nested screens are returned innermost
		// first.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	static void pull(View pullToRefresh) {
		// Calls the private refresh listener directly with a null view, so a listener that uses
		// its argument would fail here.
		ReflectionHelpers.<com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>>getField(
				pullToRefresh, "mOnRefreshListener").onRefresh(null);
	}

	/**
	 * With the server down, the screen opens and says that its load failed; a pull of its list
	 * then says so again and ends.
	 */
	static void failsWhileDown(java.util.concurrent.Callable<Activity> open, int listId) throws Exception {
		// The expected failure message is the invalid_request string resource.
		final String failed = RuntimeEnvironment.getApplication().getString(R.string.invalid_request);
		// The server is taken down before the screen opens, so its very first load fails.
		StubServer.setDown(true);
		try {
			// Cleared so that only toasts raised by this screen are compared.
			ShadowToast.reset();
			Activity screen = open.call();
			await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
			final PullToRefreshBase<?> list = (PullToRefreshBase<?>) screen.findViewById(listId);
			// Puts the list into the refreshing state so that the wait below can see the failed
			// pull end it.
			list.setRefreshing(false);
			pull(list);
			await(() -> !list.isRefreshing() && failed.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Brings the server back up even when an assertion fails, so later tests can still
			// reach it.
			StubServer.setDown(false);
		}
	}

	@Test
	public void aLoadThatFailsSaysSoAndEndsThePull() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(JDConstants.PREFERENCE_USERID, "8201").commit();
		// Runs the same down-server check on each list screen, each opened with the extras it
		// reads at startup.
		failsWhileDown(() -> openTab("8201", 2), R.id.timeline_listview_pull_refresh);
		failsWhileDown(() -> Robolectric.buildActivity(FollowersListActivity.class,
				new Intent().putExtra("USER_ID", "202")).setup().get(), R.id.followers_listview_pull_refresh);
		failsWhileDown(() -> Robolectric.buildActivity(FollowingActivity.class,
				new Intent().putExtra("USER_ID", "202")).setup().get(), R.id.followers_listview_pull_refresh);
		failsWhileDown(() -> Robolectric.buildActivity(com.fendetix.activity.MerchantTimeLineActivity.class,
				new Intent().putExtra("USER_ID", "1")).setup().get(), R.id.timeline_listview_pull_refresh);
		failsWhileDown(() -> Robolectric.buildActivity(com.fendetix.activity.OffersActivity.class,
				new Intent().putExtra("STORE_ID", "1").putExtra("STORE_TYPE", "1")).setup().get(),
				R.id.location_listview_pull_refresh);
		failsWhileDown(() -> Robolectric.buildActivity(LocationActivity.class).setup().get(),
				R.id.location_listview_pull_refresh);
		failsWhileDown(() -> Robolectric.buildActivity(com.fendetix.activity.ReviewActivity.class,
				new Intent().putExtra("STORE_ID", "1").putExtra("STORE_TYPE", "1")).setup().get(),
				R.id.fragment_review_list_reviewssparent);
		// A store's review tab.
		failsWhileDown(() -> {
			com.fendetix.activity.DetailFragmentActivity store = Robolectric.buildActivity(
					com.fendetix.activity.DetailFragmentActivity.class, new Intent()
							.putExtra("shop.vendor.detail.storeId", "1").putExtra("shop.vendor.detail.isRegister", "1")
							.putExtra("shop.vendor.detail.storeType", "1").putExtra("storeName", "Spice Route"))
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// The looper is idled before and after the tab click, so the fragment is attached and
			// its load has started before the list is looked up.
			store.findViewById(R.id.shop_tab_order).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return store;
		}, R.id.fragment_review_list_reviewssparent);
	}

	@Test
	public void myTimelineShowsMyProfileAndTheFeedPageByPage() throws Exception {
		// Registers a new user through the login service with isLogin "False" and takes the new id
		// from the Result object.
		String userId = new org.json.JSONObject(call(JDConstants.LOGIN_URL, "{\"loginType\":\"3\",\"isLogin\":\"False\","
				+ "\"contactNo\":\"9000007101\",\"password\":\"secret\",\"firstName\":\"Ravi Kumar\"}"))
				.getJSONObject("Result").getString("userId");
		// Eleven text posts of type "2" make one more than the first page holds. The first load
		// should show 10 rows with the newest at the top, and a pull should fetch the last one.
		for (int i = 1; i <= 11; i++) {
			call(JDConstants.SET_MEDIA_URL, "{\"userId\":\"" + userId + "\",\"type\":\"2\",\"text\":\"Note " + i + "\"}");
		}
		final MyTimeLineFragment me = openMeTab(userId);
		assertEquals("Ravi Kumar", text(me.getView(), R.id.timeline_user_name));
		assertEquals(10, me.mTimeLineAdapter.getCount());
		assertEquals("Note 11", timeline(me, 0).getMessage());

		// The pull appends the remaining post, so the count becomes 11 and the oldest post sits
		// last.
		pull(me.getView().findViewById(R.id.timeline_listview_pull_refresh));
		await(() -> me.mTimeLineAdapter.getCount() == 11);
		assertEquals("Note 1", timeline(me, 10).getMessage());
	}

	@Test
	public void updateMyStatus() throws Exception {
		MyTimeLineFragment me = openMeTab("7201");
		me.getView().findViewById(R.id.timeline_edit_profile).performClick();
		StatusActivity status = opened(me.getActivity(), StatusActivity.class);
		status.findViewById(R.id.done_button).performClick();
		// Tapping done with an empty field shows this toast and leaves the screen open.
		assertEquals("Status can not be empty.", ShadowToast.getTextOfLatestToast());

		((EditText) status.findViewById(R.id.status_et)).setText(" At the movies ");
		status.findViewById(R.id.done_button).performClick();
		await(status::isFinishing);
		returnTo(me.getActivity(), status);
		// The text was entered with surrounding spaces and is shown trimmed.
		assertEquals("At the movies", text(me.getView(), R.id.timeline_user_status));
		// Opening the Me tab again loads the profile from the server, which shows the status was
		// saved there. The status screen then opens pre-filled with it.
		MyTimeLineFragment again = openMeTab("7201");
		assertEquals("At the movies", text(again.getView(), R.id.timeline_user_status));
		again.getView().findViewById(R.id.timeline_edit_profile).performClick();
		assertEquals("At the movies", text(opened(again.getActivity(), StatusActivity.class)
				.findViewById(android.R.id.content), R.id.status_et));
	}

	/** Picks a small photo from the gallery for the post. */
	static void attachPhoto(PostActivity post, String name) throws Exception {
		// Item 1 of the source dialog starts the gallery pick. A 40 by 30 PNG is written to the
		// cache and returned as the pick's file Uri.
		post.findViewById(R.id.activity_post_tv_photo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		File photo = new File(post.getCacheDir(), name);
		try (OutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void postAPhotoWithTextAndCheckInAtAPlace() throws Exception {
		MyTimeLineFragment me = openMeTab("7301");
		me.getView().findViewById(R.id.timeline_btn_photo).performClick();
		PostActivity post = opened(me.getActivity(), PostActivity.class);
		attachPhoto(post, "dinner.png");
		((EditText) post.findViewById(R.id.activity_post_et_post)).setText("Dinner");
		post.getActionBar().getCustomView().findViewById(R.id.util_custom_actionbar_done_linear).performClick();
		await(post::isFinishing);
		returnTo(me.getActivity(), post);
		await(() -> me.mTimeLineAdapter.getCount() == 1);
		Timeline posted = timeline(me, 0);
		assertEquals("Dinner", posted.getMessage());
		assertEquals("1", posted.getIsMedia());
		// The post's media URL points under the server's images/uploads path, which shows the
		// photo was uploaded.
		assertTrue(posted.getMedia().startsWith(JDConstants.SERVER_URL + "images/uploads/"));

		me.getView().findViewById(R.id.timeline_btn_location).performClick();
		post = opened(me.getActivity(), PostActivity.class);
		post.findViewById(R.id.activity_post_tv_check_in).performClick();
		final LocationActivity places = opened(post, LocationActivity.class);
		await(() -> adapter(places, R.id.location_listview_pull_refresh).getCount() > 0);
		View place = rowView(adapter(places, R.id.location_listview_pull_refresh), 0);
		// Walks the rows until the named place turns up.
		for (int i = 1; !text(place, R.id.tv_user_full_name).equals("Spice Route"); i++) {
			place = rowView(adapter(places, R.id.location_listview_pull_refresh), i);
		}
		place.findViewById(R.id.linear_main).performClick();
		await(places::isFinishing);
		// Results go back innermost first: the places screen returns to the post screen, then the
		// post screen returns to the Me tab.
		returnTo(post, places);
		returnTo(me.getActivity(), post);
		await(() -> me.mTimeLineAdapter.getCount() == 2);
		// The check-in post's header combines the user's name with the chosen place.
		assertEquals("User 7301 is at Spice Route",
				text(rowView(me.mTimeLineAdapter, 0), R.id.timeline_row_header_username));
	}

	@Test
	public void aRemovedOrFailedPickLeavesNoMedia() throws Exception {
		MyTimeLineFragment me = openMeTab("7351");
		me.getView().findViewById(R.id.timeline_btn_photo).performClick();
		final PostActivity post = opened(me.getActivity(), PostActivity.class);
		attachPhoto(post, "lunch.png");
		// The cross button removes the attached photo.
		post.findViewById(R.id.activity_post_cross_image).performClick();
		View done = post.getActionBar().getCustomView().findViewById(R.id.util_custom_actionbar_done_linear);
		// Nothing is left to post.
		done.performClick();
		// A fixed second of idling is used instead of await, because the expected outcome is that
		// nothing happens and the post screen stays open.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(!post.isFinishing());

		// A pick that brings no photo back leaves a text post.
		post.findViewById(R.id.activity_post_tv_photo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		// An OK result with no data stands for a pick that brought nothing back, so the later post
		// goes out as text only, with isMedia "0".
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent());
		((EditText) post.findViewById(R.id.activity_post_et_post)).setText("Just words");
		done.performClick();
		await(post::isFinishing);
		returnTo(me.getActivity(), post);
		await(() -> me.mTimeLineAdapter.getCount() == 1);
		assertEquals("0", timeline(me, 0).getIsMedia());
	}

	@Test
	public void likeAndShareAPost() throws Exception {
		// Following user 202 puts that user's post into this user's feed.
		call(JDConstants.FOLLOW_URL, "{\"userId\":\"7401\",\"otherUserId\":\"202\",\"action\":1}");
		final MyTimeLineFragment me = openMeTab("7401");
		final int lunch = row(me, "Lunch was great today");
		final int likes = timeline(me, lunch).getTotalLikes();
		rowView(me.mTimeLineAdapter, lunch).findViewById(R.id.tv_timeline_like).performClick();
		// The wait compares with the like count read before the tap, so the feed's existing count
		// does not matter.
		await(() -> timeline(me, lunch).getTotalLikes() == likes + 1);
		// Reloading from the server shows that the like and the favourite flag were stored.
		final MyTimeLineFragment again = openMeTab("7401");
		final int row = row(again, "Lunch was great today");
		Timeline liked = timeline(again, row);
		assertEquals("1", liked.getIsFavorite());
		assertEquals(likes + 1, liked.getTotalLikes());

		rowView(again.mTimeLineAdapter, row).findViewById(R.id.tv_timeline_share).performClick();
		// Sharing starts an ACTION_SEND intent that carries the post's message as its text.
		Intent share = shadowOf(again.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Lunch was great today", share.getStringExtra(Intent.EXTRA_TEXT));

		// A second like takes it back.
		rowView(again.mTimeLineAdapter, row).findViewById(R.id.tv_timeline_like).performClick();
		// A second tap on like removes the like, so the count goes back and the favourite flag
		// reads "0" after a reload.
		await(() -> timeline(again, row).getTotalLikes() == likes);
		MyTimeLineFragment last = openMeTab("7401");
		assertEquals("0", timeline(last, row(last, "Lunch was great today")).getIsFavorite());
	}

	@Test
	public void commentOnAPostAndReplyToAComment() throws Exception {
		call(JDConstants.FOLLOW_URL, "{\"userId\":\"7501\",\"otherUserId\":\"202\",\"action\":1}");
		final MyTimeLineFragment me = openMeTab("7501");
		final int lunch = row(me, "Lunch was great today");
		final int count = timeline(me, lunch).getTotalComments();
		rowView(me.mTimeLineAdapter, lunch).findViewById(R.id.tv_timeline_comment).performClick();
		final CommentListActivity comments = opened(me.getActivity(), CommentListActivity.class);
		// The comment list first loads as many comments as the timeline row reports. The new
		// comment then appears at the end, at index count.
		await(() -> adapter(comments, R.id.comments_listview).getCount() == count);
		((EditText) comments.findViewById(R.id.et_comment)).setText("Looks tasty");
		comments.findViewById(R.id.tv_button_ok).performClick();
		await(() -> adapter(comments, R.id.comments_listview).getCount() == count + 1);
		assertEquals("Looks tasty", text(rowView(adapter(comments, R.id.comments_listview), count), R.id.tv_comment));

		// The reply button on the first comment opens its replies, and a new reply adds one row
		// there.
		rowView(adapter(comments, R.id.comments_listview), 0).findViewById(R.id.tv_reply).performClick();
		final ReplyCommentActivity replies = opened(comments, ReplyCommentActivity.class);
		await(() -> adapter(replies, R.id.comments_listview).getCount() > 0);
		final int replyCount = adapter(replies, R.id.comments_listview).getCount();
		((EditText) replies.findViewById(R.id.et_comment)).setText("Thanks");
		replies.findViewById(R.id.tv_button_ok).performClick();
		await(() -> adapter(replies, R.id.comments_listview).getCount() == replyCount + 1);
		// Going back finishes the reply screen, and its result updates that comment's row with the
		// latest reply and the new reply count.
		replies.onBackPressed();
		returnTo(comments, replies);
		await(() -> text(rowView(adapter(comments, R.id.comments_listview), 0), R.id.tv_reply_comment).equals("Thanks"));
		assertEquals("Replies " + (replyCount + 1), text(rowView(adapter(comments, R.id.comments_listview), 0), R.id.tv_reply));
		// The row, reused for my comment, which has no replies, shows none.
		View reused = adapter(comments, R.id.comments_listview).getView(count,
				rowView(adapter(comments, R.id.comments_listview), 0), null);
		assertEquals(comments.getString(R.string.adapter_row_comment_reply), text(reused, R.id.tv_reply));

		comments.onBackPressed();
		returnTo(me.getActivity(), comments);
		// The timeline row's comment total rises as soon as the comments screen returns, with no
		// reload.
		assertEquals(count + 1, timeline(me, lunch).getTotalComments());
	}

	@Test
	public void openAUsersAndAMerchantsProfileAndFollowOrUnfollow() throws Exception {
		// Following both a user and merchant 1 puts both of their posts in the feed.
		call(JDConstants.FOLLOW_URL, "{\"userId\":\"7601\",\"otherUserId\":\"202\",\"action\":1}");
		call(JDConstants.FOLLOW_URL, "{\"userId\":\"7601\",\"otherUserId\":\"1\",\"action\":1}");
		final MyTimeLineFragment me = openMeTab("7601");
		tapSpan((TextView) rowView(me.mTimeLineAdapter, row(me, "Lunch was great today"))
				.findViewById(R.id.timeline_row_header_username), "Vikram Shah");
		final OtherUserTimeLineActivity user = opened(me.getActivity(), OtherUserTimeLineActivity.class);
		// The button reads UNFOLLOW only once the profile has loaded with its follow state. The
		// follower count read next serves as the baseline for the unfollow.
		await(() -> text(user.findViewById(android.R.id.content), R.id.timeline_tv_follow).equals("UNFOLLOW"));
		assertEquals("Vikram Shah", text(user.findViewById(android.R.id.content), R.id.timeline_user_name));
		int followers = Integer.parseInt(text(user.findViewById(android.R.id.content), R.id.tv_other_user_profile_followers_count));
		user.findViewById(R.id.timeline_tv_follow).performClick();
		await(() -> text(user.findViewById(android.R.id.content), R.id.timeline_tv_follow).equals("FOLLOW"));
		assertEquals(followers - 1 + "", text(user.findViewById(android.R.id.content), R.id.tv_other_user_profile_followers_count));

		// Back from the user's followers list, the profile is loaded again from its first page,
		// still the user's.
		user.findViewById(R.id.ll_other_user_profile_followers).performClick();
		FollowersListActivity list = opened(user, FollowersListActivity.class);
		// The page counter and row count are captured before leaving the profile. After returning,
		// the waits require the same values, which shows the profile was reloaded rather than
		// extended.
		final int page = ReflectionHelpers.getField(user, "page");
		final int rows = adapter(user, R.id.timeline_listview_pull_refresh).getCount();
		list.onBackPressed();
		returnTo(user, list);
		await(() -> ReflectionHelpers.<Integer>getField(user, "page") == page
				&& adapter(user, R.id.timeline_listview_pull_refresh).getCount() == rows);
		assertEquals("Vikram Shah", text(user.findViewById(android.R.id.content), R.id.timeline_user_name));
		user.onBackPressed();
		returnTo(me.getActivity(), user);
		// Of the two follows made at the start, only the merchant's remains.
		await(() -> text(me.getView(), R.id.following_count).equals("1"));

		tapSpan((TextView) rowView(me.mTimeLineAdapter, row(me, "Weekend offer: a free chai with every two Paneer Tikka"))
				.findViewById(R.id.timeline_row_header_username), "Spice Route");
		final com.fendetix.activity.MerchantTimeLineActivity merchant = opened(me.getActivity(),
				com.fendetix.activity.MerchantTimeLineActivity.class);
		await(() -> text(merchant.findViewById(android.R.id.content), R.id.timeline_tv_follow).equals("UNFOLLOW"));
		// The minimum order shows with the rupee sign.
		assertEquals("\u20B9 200", text(merchant.findViewById(android.R.id.content), R.id.minimum_order_value));
		merchant.findViewById(R.id.timeline_tv_follow).performClick();
		await(() -> text(merchant.findViewById(android.R.id.content), R.id.timeline_tv_follow).equals("FOLLOW"));
		// The timeline is loaded again from its first page.
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(merchant, "page"));

		// The merchant's offers.
		merchant.findViewById(R.id.ll_offers).performClick();
		final com.fendetix.activity.OffersActivity offers = opened(merchant, com.fendetix.activity.OffersActivity.class);
		await(() -> adapter(offers, R.id.location_listview_pull_refresh).getCount() == 1);
		assertEquals("Free chai", text(rowView(adapter(offers, R.id.location_listview_pull_refresh), 0),
				R.id.adapter_offer_text_offertitle));
	}

	@Test
	public void aMerchantsOfferOpensTheStoreOnIt() throws Exception {
		AddressBean address = new AddressBean();
		address.setAddress("Connaught Place");
		new AddressDbHelper(RuntimeEnvironment.getApplication()).insertAddress(address);
		final com.fendetix.activity.OffersActivity offers = Robolectric.buildActivity(com.fendetix.activity.OffersActivity.class,
				new Intent().putExtra("STORE_ID", "1").putExtra("STORE_TYPE", "1")).setup().get();
		await(() -> adapter(offers, R.id.location_listview_pull_refresh).getCount() == 1);
		((ListView) offers.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		final com.fendetix.activity.DetailFragmentActivity store = opened(offers, com.fendetix.activity.DetailFragmentActivity.class);
		assertEquals("9001", store.getIntent().getStringExtra("shop.vendor.detail.offerID"));
		store.findViewById(R.id.shop_tab_explore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> text(store.findViewById(android.R.id.content), R.id.restaurant_detail_text_offer)
				.equals("Free chai: A Masala Chai free with every 2 Paneer Tikka."));
	}

	@Test
	public void myFollowersAndFollowingLists() throws Exception {
		// User 203 follows this user, so the Me tab shows one follower. That follower's row offers
		// "+Follow" until this user follows back.
		call(JDConstants.FOLLOW_URL, "{\"userId\":\"203\",\"otherUserId\":\"7701\",\"action\":1}");
		final MyTimeLineFragment me = openMeTab("7701");
		assertEquals("1", text(me.getView(), R.id.followers_count));
		me.getView().findViewById(R.id.ll_followers).performClick();
		final FollowersListActivity followers = opened(me.getActivity(), FollowersListActivity.class);
		await(() -> adapter(followers, R.id.followers_listview_pull_refresh).getCount() == 1);
		View meera = rowView(adapter(followers, R.id.followers_listview_pull_refresh), 0);
		assertEquals("Meera Iyer", text(meera, R.id.tv_user_full_name));
		assertEquals("+Follow", text(meera, R.id.tv_follow));
		meera.findViewById(R.id.tv_follow).performClick();
		await(() -> text(rowView(adapter(followers, R.id.followers_listview_pull_refresh), 0), R.id.tv_follow)
				.equals("UnFollow"));
		followers.onBackPressed();
		returnTo(me.getActivity(), followers);
		// Following back from the followers list raises the Me tab's following count once the list
		// returns.
		await(() -> text(me.getView(), R.id.following_count).equals("1"));

		me.getView().findViewById(R.id.ll_following).performClick();
		final FollowingActivity following = opened(me.getActivity(), FollowingActivity.class);
		await(() -> adapter(following, R.id.followers_listview_pull_refresh).getCount() == 1);
		assertEquals("UnFollow", text(rowView(adapter(following, R.id.followers_listview_pull_refresh), 0), R.id.tv_follow));
	}

	@Test
	public void seeWhoIsTaggedInAPost() throws Exception {
		// Following user 203 brings that user's tagged post into the feed.
		call(JDConstants.FOLLOW_URL, "{\"userId\":\"7801\",\"otherUserId\":\"203\",\"action\":1}");
		MyTimeLineFragment me = openMeTab("7801");
		TextView names = (TextView) rowView(me.mTimeLineAdapter, row(me, "Movie night"))
				.findViewById(R.id.timeline_row_header_username);
		// The header joins the poster, the first tagged name and a count of the others. Tapping
		// the count opens the full tag list, and tapping a name opens that user's profile.
		assertEquals("Meera Iyer is with Asha Rao and 1 other(s)", names.getText().toString());
		tapSpan(names, "1 other(s)");
		final TaggedUserListActivity tagged = opened(me.getActivity(), TaggedUserListActivity.class);
		assertEquals(2, adapter(tagged, R.id.followers_listview_pull_refresh).getCount());
		assertEquals("Vikram Shah", text(rowView(adapter(tagged, R.id.followers_listview_pull_refresh), 1), R.id.tv_user_full_name));

		tapSpan(names, "Asha Rao");
		assertEquals("201", shadowOf(me.getActivity()).getNextStartedActivity().getStringExtra("USER_ID"));
	}

	/** A short video file in the screen's cache, as a file Uri. */
	static Uri clip(Activity activity) throws Exception {
		File clip = new File(activity.getCacheDir(), "clip.mp4");
		try (OutputStream out = new FileOutputStream(clip)) {
			// Eight bytes are written, so the download check further on can expect a length of 8.
			out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		}
		return Uri.fromFile(clip);
	}

	@Test
	public void postARecordedVideo() throws Exception {
		final MyTimeLineFragment me = openMeTab("7951");
		me.getView().findViewById(R.id.timeline_btn_video).performClick();
		PostActivity post = opened(me.getActivity(), PostActivity.class);
		post.findViewById(R.id.activity_post_tv_video).performClick();
		// Item 0 of the source dialog starts the camera recorder; the video posts below pick item
		// 1 instead.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent recorder = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
		shadowOf(post).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(clip(post)));
		// The media frame becomes visible once a video is attached.
		assertEquals(View.VISIBLE, post.findViewById(R.id.frame_layout_media).getVisibility());
		post.getActionBar().getCustomView().findViewById(R.id.util_custom_actionbar_done_linear).performClick();
		await(post::isFinishing);
		returnTo(me.getActivity(), post);
		// A media type of "1" marks the new top row as a video post.
		await(() -> me.mTimeLineAdapter.getCount() > 0 && "1".equals(timeline(me, 0).getMediaType()));
	}

	@Test
	public void postAVideoAndViewPostsFullScreen() throws Exception {
		call(JDConstants.FOLLOW_URL, "{\"userId\":\"7901\",\"otherUserId\":\"202\",\"action\":1}");
		final MyTimeLineFragment me = openMeTab("7901");
		me.getView().findViewById(R.id.timeline_btn_video).performClick();
		PostActivity post = opened(me.getActivity(), PostActivity.class);
		post.findViewById(R.id.activity_post_tv_video).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(clip(post)));
		post.getActionBar().getCustomView().findViewById(R.id.util_custom_actionbar_done_linear).performClick();
		await(post::isFinishing);
		returnTo(me.getActivity(), post);
		await(() -> me.mTimeLineAdapter.getCount() > 0 && "1".equals(timeline(me, 0).getMediaType()));

		// Tapping the video row starts a player intent typed video/mp4. Downloading its URL
		// returns the same eight bytes that were uploaded.
		rowView(me.mTimeLineAdapter, 0).findViewById(R.id.timeline_row_body_imageview).performClick();
		Intent player = shadowOf(me.getActivity()).getNextStartedActivity();
		assertEquals("video/mp4", player.getType());
		HttpURLConnection video = (HttpURLConnection) new URL(player.getDataString()).openConnection();
		assertEquals(8, WebServiceAsynTask.readAll(video.getInputStream()).length);

		// Tapping a photo post opens a dialog whose pager holds the post's two images.
		rowView(me.mTimeLineAdapter, row(me, "Lunch was great today")).findViewById(R.id.timeline_row_body_imageview)
				.performClick();
		android.support.v4.view.ViewPager photos = (android.support.v4.view.ViewPager) org.robolectric.shadows.ShadowDialog
				.getLatestDialog().findViewById(R.id.view_pager);
		assertEquals(2, photos.getAdapter().getCount());
	}

	@Test
	public void theOffersTabListsStoresWithOffers() throws Exception {
		TabActivity tabs = openTab("8001", 1);
		final OfferFragment offers = OfferFragment.getInstance();
		await(() -> offers.arrayList != null && offers.arrayList.size() > 0);
		// The offers tab lists three stores that have offers. Tapping list position 2 opens a
		// store with store id "2" and offer id "9002".
		assertEquals(3, offers.arrayList.size());
		assertEquals("Free chai", offers.arrayList.get(0).getOfferName());
		ListView list = (ListView) offers.getView().findViewById(R.id.fragment_shop_listview_pull_refresh)
				.findViewById(android.R.id.list);
		list.performItemClick(null, 2, 2);
		Intent store = shadowOf(tabs).getNextStartedActivity();
		assertEquals("2", store.getStringExtra("shop.vendor.detail.storeId"));
		assertEquals("9002", store.getStringExtra("shop.vendor.detail.offerID"));
	}

	@Test
	public void myFavouritesAndRemovingOne() throws Exception {
		// Two favourite stores are added directly on the server before the screens open.
		call(JDConstants.POST_USER_FAVOURITES_URL, "{\"userId\":\"8101\",\"storeId\":\"5\"}");
		call(JDConstants.POST_USER_FAVOURITES_URL, "{\"userId\":\"8101\",\"storeId\":\"2\"}");
		MyTimeLineFragment me = openMeTab("8101");
		// The action bar button opens SettingActivity, and the favourite entry there shows the
		// favourites fragment.
		me.getActivity().getActionBar().getCustomView().findViewById(R.id.util_custom_bar_search).performClick();
		com.fendetix.activity.SettingActivity settings = opened(me.getActivity(), com.fendetix.activity.SettingActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		settings.findViewById(R.id.fragment_me_home_text_favorite).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final FavouriteFragment favourites = FavouriteFragment.getInstance();
		await(() -> favourites.arrayList != null && favourites.arrayList.size() == 2);
		assertEquals("Mithai Mahal", favourites.arrayList.get(0).getStoreName());

		ListView list = (ListView) favourites.getView().findViewById(R.id.fragment_favourite_list_parent);
		// The favourite icon on the first row removes that store, leaving only the other one.
		rowView(list.getAdapter(), 0).findViewById(R.id.adapter_favourite_text_restaurent_favourite).performClick();
		await(() -> favourites.arrayList.size() == 1);
		assertEquals("Dragon Bowl", favourites.arrayList.get(0).getStoreName());
	}
}
