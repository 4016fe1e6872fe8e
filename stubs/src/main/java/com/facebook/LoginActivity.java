/*
 * Stand-in for the Facebook SDK's LoginActivity (com.facebook, SDK 3.x). The stand-in Session
 * signs in without a screen, so this activity has no login request to serve and finishes at
 * once.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
