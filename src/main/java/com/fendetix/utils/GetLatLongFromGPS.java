package com.fendetix.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the device's position from every enabled location provider while started. Until a new
 * fix comes in, the newest last known one stands; with none at all the position reads 0.0, 0.0.
 */
public class GetLatLongFromGPS implements LocationListener {

	private static final long MIN_TIME_MS = 10000;
	private static final float MIN_DISTANCE_M = 10;

	private final LocationManager mLocationManager;
	private Location mLocation;

	public GetLatLongFromGPS(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Starts listening. Without the location permission nothing is followed and the position
	 * stays as it is.
	 */
	public void startGPS() {
		try {
			for (String provider : mLocationManager.getProviders(true)) {
				mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
			}
			mLocation = lastKnownLocation();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public void stopLocationListening() {
		mLocationManager.removeUpdates(this);
	}

	public double getLatitude() {
		return mLocation == null ? 0.0 : mLocation.getLatitude();
	}

	public double getLongitude() {
		return mLocation == null ? 0.0 : mLocation.getLongitude();
	}

	/**
	 * The newest last known fix of the enabled providers, or null.
	 */
	Location lastKnownLocation() {
		Location newest = null;
		for (String provider : mLocationManager.getProviders(true)) {
			Location last = mLocationManager.getLastKnownLocation(provider);
			if (last != null && (newest == null || last.getTime() > newest.getTime())) {
				newest = last;
			}
		}
		return newest;
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
