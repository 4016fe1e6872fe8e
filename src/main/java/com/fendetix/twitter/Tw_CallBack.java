/*
 * Reports a Twitter login: success with the signed-in TwitterApp, or failure.
 */
package com.fendetix.twitter;

/**
 * Told how a Twitter login through TwitterLoginClass went.
 */
public interface Tw_CallBack {

	public void onLoginSuccess(TwitterApp twitterApp);

	public void onLoginFailed();
}
