/*
 * Stand-in for Crashlytics (com.crashlytics.android), a crash reporting kit for Fabric. It
 * records nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
