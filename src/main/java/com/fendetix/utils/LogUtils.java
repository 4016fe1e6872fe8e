package com.fendetix.utils;

import android.util.Log;

/** Debug logging with tags made from class names. */
public class LogUtils {

	private static final String LOG_PREFIX = "fendetix_";

	public static String makeLogTag(Class<?> cls) {
		return LOG_PREFIX + cls.getSimpleName();
	}

	public static void LOGD(String tag, String message) {
		Log.d(tag, "" + message);
	}
}
