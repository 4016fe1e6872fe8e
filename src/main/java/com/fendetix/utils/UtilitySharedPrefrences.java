/*
 * Static helpers that read and write typed values in two Android SharedPreferences files, both
 * opened with MODE_MULTI_PROCESS. The per-session file is named by
 * JustDeliverApplication.getsharedPref(), which is asked again on every call. The global file is
 * named by the string resource global_shared_pref_name. Each setter writes one key and commits it
 * at once. Each getter falls back to a fixed default or a caller-supplied one when the key is
 * missing. The per-session methods also record the name they resolved, so callers can ask later
 * which file was last used.
 */
package com.fendetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinovan.fendetix.R;
import com.fendetix.activity.JustDeliverApplication;

public class UtilitySharedPrefrences {

    /**
     * Holds the per-session file name most recently resolved by a per-session accessor or by
     * clearAllPreferences. The global methods never touch it, so it keeps its last per-session
     * value while the global file is used.
     */
    private static String PREF_NAME = "";

    /**
     * Does not ask the application for the name itself. If the application's name has changed
     * since the last per-session call, this still returns the older name, and before any such call
     * it returns the field's initial value.
     */
    public static String getCurrentSharedPreferenceName() {
        return PREF_NAME;
    }

    public static long getSharedPrefLongData(Context context, String key) {
        // The name is fetched before every access rather than cached, so a change on the
        // application side redirects later reads and writes to a different file.
        PREF_NAME = JustDeliverApplication.getsharedPref();
        // MODE_MULTI_PROCESS makes the framework reload the file from disk when it is opened
        // again, so values written by another process of the app can be seen.
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        // A missing key yields 0. As with SharedPreferences generally, a key stored under another
        // type makes getLong throw ClassCastException rather than return the default.
        return sp.getLong(key, 0);
    }

    public static void setSharedPrefLongData(Context context, String key,
                                             long value) {
        PREF_NAME = JustDeliverApplication.getsharedPref();
        SharedPreferences mAppPreference = context.getSharedPreferences(
                PREF_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.putLong(key, value);
        // commit() writes to disk synchronously on the calling thread and returns whether it
        // succeeded; that result is dropped here, so a failed write goes unnoticed by callers.
        mEditor.commit();
    }

    public static boolean getSharedPrefBooleanData(Context context, String key) {
        PREF_NAME = JustDeliverApplication.getsharedPref();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        // A missing key reads as false, so an absent flag cannot be told apart from one explicitly
        // set to false.
        return sp.getBoolean(key, false);
    }

    public static void setSharedPrefBooleanData(Context context, String key,
                                                boolean value) {
        PREF_NAME = JustDeliverApplication.getsharedPref();
        SharedPreferences mAppPreference = context.getSharedPreferences(
                PREF_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * defValue is returned only when the key is absent. For example, with no stored entry a call
     * passing -1 gets -1, and after setSharedPrefIntData(ctx, key, 5) the same call gets 5.
     */
    public static int getSharedPrefIntData(Context context, String key,
                                           int defValue) {
        PREF_NAME = JustDeliverApplication.getsharedPref();
        SharedPreferences userAcountPreference = context.
                getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        return userAcountPreference.getInt(key, defValue);
    }

    public static void setSharedPrefIntData(Context context, String key,
                                            int value) {
        PREF_NAME = JustDeliverApplication.getsharedPref();
        SharedPreferences mAppPreference = context.getSharedPreferences(
                PREF_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static String getSharedPrefStringData(Context context, String key) {
        PREF_NAME = JustDeliverApplication.getsharedPref();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        // Missing keys yield an empty string, so callers cannot tell a stored empty value from no
        // value.
        return sp.getString(key, "");
    }

    public static void setSharedPrefStringData(Context context, String key,
                                               String value) {
        PREF_NAME = JustDeliverApplication.getsharedPref();
        SharedPreferences mAppPreference = context.getSharedPreferences(
                PREF_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public static long getGlobalSharedPrefLongData(Context context, String key) {
        // The global file name is read from resources on each call and does not depend on
        // PREF_NAME or the application's current per-session name, so these values persist across
        // per-session name changes.
        SharedPreferences sp = context.getSharedPreferences(
                context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);
        return sp.getLong(key, 0);
    }

    public static void setGlobalSharedPrefLongData(Context context, String key,
                                                  long value) {
        SharedPreferences mAppPreference = context.getSharedPreferences(
                context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public static boolean getGlobalSharedPrefBooleanData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);
        return sp.getBoolean(key, false);
    }

    public static void setGlobalSharedPrefBooleanData(Context context, String key,
                                                      boolean value) {
        SharedPreferences mAppPreference = context.getSharedPreferences(
                context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public static void setGlobalSharedPrefStringData(Context context, String key,
                                                     String value) {
        SharedPreferences mAppPreference = context.getSharedPreferences(
                context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public static String getGlobalSharedPrefStringData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);
        // The same empty-string fallback as the per-session string getter applies to the global
        // file.
        return sp.getString(key, "");
    }

    public static int getGlobalSharedPrefIntData(Context context, String key,
                                                 int defValue) {
        SharedPreferences userAcountPreference = context.
                getSharedPreferences(context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);
        return userAcountPreference.getInt(key, defValue);
    }

    public static void setGlobalSharedPrefIntData(Context context, String key,
                                                  int value) {
        SharedPreferences mAppPreference = context.getSharedPreferences(
                context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }


    /**
     * Removes every key from the global file in one commit. The per-session file is left as it is.
     */
    public static void clearGlobalPreferences(Context context, String Pref_name) {

        SharedPreferences mAppPreference = context.getSharedPreferences(
                context.getResources().getString(R.string.global_shared_pref_name), Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * Empties only the per-session file resolved at this moment. It also refreshes PREF_NAME, and
     * the global file is untouched; clearGlobalPreferences handles that one.
     */
    public static void clearAllPreferences(Context context) {
        PREF_NAME = JustDeliverApplication.getsharedPref();
        SharedPreferences mAppPreference = context.getSharedPreferences(
                PREF_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor mEditor = mAppPreference.edit();
        mEditor.clear();
        mEditor.commit();
    }
}
