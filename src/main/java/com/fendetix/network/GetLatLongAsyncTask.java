/*
 * Runs a reverse-geocoding lookup off the main thread and reports it to a LocationInterface. The
 * constructor keeps only the listener and the position. doInBackground fetches and parses the
 * reply, returning null for any failure, and onPostExecute picks onSuccess or onFailure depending
 * on whether that result is null.
 */
package com.fendetix.network;

import android.app.Activity;
import android.os.AsyncTask;

import com.fendetix.activity.LocationInterface;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import org.json.JSONObject;

/**
 * Looks up the place at a position with the geocoding service ({@link JDConstants#GEOCODE_URL},
 * "?latlng=lat,lng") and hands its reply to a {@link LocationInterface} on the main thread:
 * onSuccess with the reply, whose results[0].formatted_address names the place, or onFailure
 * when the service can't be reached or answers something that is not JSON.
 */
public class GetLatLongAsyncTask extends AsyncTask<Void, Void, JSONObject> {

	private final LocationInterface mListener;
	private final double mLatitude;
	private final double mLongitude;

	/**
	 * The address and the flag are not read: every caller passes "" and false, shows its own
	 * progress dialog and asks for the place at the position.
	 */
	public GetLatLongAsyncTask(Activity activity, String address, LocationInterface listener, double latitude,
			double longitude, boolean showDialog) {
		mListener = listener;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		// The doubles are joined as Java prints them; for example, 12.97 and 77.59 give
		// "?latlng=12.97,77.59".
		String reply = JDUtilityFunctions.httpGetRequestToServer(JDConstants.GEOCODE_URL + "?latlng=" + mLatitude
				+ "," + mLongitude);
		try {
			// A "false" reply counts as failure. A null reply throws here and a non-JSON reply
			// fails to parse, and the catch turns both into null.
			return reply.equalsIgnoreCase("false") ? null : new JSONObject(reply);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (result != null) {
			mListener.onSuccess(result);
		} else {
			mListener.onFailure();
		}
	}
}
