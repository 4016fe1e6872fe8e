package com.fendetix.utils;

import android.util.Log;

/** Error logging. */
public class Lg {

	public static void e(String tag, String message) {
		Log.e(tag, "" + message);
	}
}
