/*
 * Reads the name of each entry in a JSON object's "sports" array into a string array, keeping
 * array order.
 */
package com.fendetix.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookUtils {
	public static String TAG_SPORTS = "sports";

	public static String TAG_SPORT_NAME = "name";

	public static String[] getSportsArray(JSONObject innerJSONObject) {
		// A missing array leaves this null. A failure partway leaves the later slots null: three
		// entries where the second lacks a name give the first name followed by two nulls.
		String sportArray[] = null;
		try {

			JSONArray sportsArray = innerJSONObject.getJSONArray(TAG_SPORTS);
			sportArray = new String[sportsArray.length()];

			for (int i = 0; i < sportsArray.length(); i++) {

				JSONObject sportName = sportsArray.getJSONObject(i);
				sportArray[i] = sportName.getString(TAG_SPORT_NAME);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sportArray;

	}
}
