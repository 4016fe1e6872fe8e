package com.fendetix.utils;

import android.content.Context;
import android.location.Location;

/**
 * Reads the device's position once, from what the location providers last knew.
 */
public class GPSTracker extends GetLatLongFromGPS {

	public GPSTracker(Context context) {
		super(context);
	}

	/**
	 * The newest last known fix of the enabled providers, or null when there is none or the
	 * location permission is missing. The argument is not read (the one caller passes 1).
	 */
	public Location getLocation(int mode) {
		try {
			return lastKnownLocation();
		} catch (SecurityException e) {
			return null;
		}
	}
}
