/*
 * Logs in through TwitterLoginClass against the stub server and posts two tweets with the
 * TwitterApp it hands to onLoginSuccess. loggedIn[0] is read right after initTwitter, with no
 * looper idling, so the callback must already have run by then. Otherwise the first sendTweet call
 * throws a NullPointerException.
 */
package com.fendetix.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendetix.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import twitter4j.Status;
import twitter4j.StatusUpdate;

@RunWith(RobolectricTestRunner.class)
public class TwitterLoginClassTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(StubServer.DEFAULT_PORT);
	}

	@Test
	public void loginHandsOnAnAppThatTweets() throws Exception {
		final TwitterApp[] loggedIn = new TwitterApp[1];
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new TwitterLoginClass(activity, new Tw_CallBack() {
			@Override
			public void onLoginSuccess(TwitterApp twitterApp) {
				loggedIn[0] = twitterApp;
			}

			@Override
			public void onLoginFailed() {
			}
		}).initTwitter();

		Status first = loggedIn[0].sendTweet(new StatusUpdate("http://reviews.example/Home/restaurantdetails/7"));
		Status second = loggedIn[0].sendTweet(new StatusUpdate("http://reviews.example/Home/restaurantdetails/8"));
		assertEquals("http://reviews.example/Home/restaurantdetails/7", first.getText());
		// Each new status must get a larger id than the one before it.
		assertTrue(second.getId() > first.getId());
	}
}
