/*
 * Wraps one twitter4j Twitter client. hasAccessToken tells whether its configuration carries an
 * access token, and sendTweet posts a status with it.
 */
package com.fendetix.twitter;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/**
 * The app's Twitter account, as twitter4j is set up (twitter4j.properties: the REST address,
 * the app's consumer key and the account's access token).
 */
public class TwitterApp {

	/**
	 * Built from twitter4j's configuration when the object is created, so each TwitterApp has its
	 * own client.
	 */
	private Twitter mTwitter = new TwitterFactory().getInstance();

	/**
	 * True when an account is signed in, that is twitter4j has an access token.
	 */
	boolean hasAccessToken() {
		String token = mTwitter.getConfiguration().getOAuthAccessToken();
		// A null or empty token both count as no account.
		return token != null && token.length() > 0;
	}

	/**
	 * Posts the status; network I/O, so not on the main thread.
	 */
	public Status sendTweet(StatusUpdate update) throws TwitterException {
		return mTwitter.updateStatus(update);
	}
}
