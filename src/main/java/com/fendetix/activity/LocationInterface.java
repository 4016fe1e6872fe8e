/*
 * Callback contract for a location request's JSON result or its failure.
 */
package com.fendetix.activity;

import org.json.JSONObject;

public interface LocationInterface {
	public void onSuccess(JSONObject object);
	public void onFailure();
}
