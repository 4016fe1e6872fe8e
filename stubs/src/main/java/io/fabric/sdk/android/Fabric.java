/*
 * Stand-in for Fabric (io.fabric.sdk.android), the host of crash reporting kits. Crash reports
 * go to an outside service that can't be had here; the stand-in starts nothing and records
 * nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	/**
	 * Returns void; Fabric's with returns the Fabric instance.
	 */
	public static void with(Context context, Kit... kits) {
	}
}
