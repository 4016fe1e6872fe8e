/*
 * Stand-in for the Facebook SDK's AppEventsLogger (com.facebook, SDK 3.x). App events go to
 * Facebook's analytics, which can't be had here; the stand-in records nothing.
 */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}
}
