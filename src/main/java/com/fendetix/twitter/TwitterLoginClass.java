/*
 * Checks whether the configured Twitter account is usable and tells the callback at once.
 */
package com.fendetix.twitter;

import android.app.Activity;

/**
 * Twitter login for sharing. There is no login screen: the account is the one twitter4j is set
 * up with (see TwitterApp), and the callback hears at once whether there is one.
 */
public class TwitterLoginClass {

	private Tw_CallBack mCallBack;
	private TwitterApp mTwitterApp;

	public TwitterLoginClass(Activity activity, Tw_CallBack callBack) {
		mCallBack = callBack;
	}

	public void initTwitter() {
		// The TwitterApp is created on the first call and reused on later calls.
		if (mTwitterApp == null) {
			mTwitterApp = new TwitterApp();
		}
		if (mTwitterApp.hasAccessToken()) {
			// The callback runs synchronously on the caller's thread, before initTwitter returns.
			mCallBack.onLoginSuccess(mTwitterApp);
		} else {
			mCallBack.onLoginFailed();
		}
	}
}
