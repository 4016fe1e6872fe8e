/*
 * Wraps the reply of the check-in list. Callers should check getSuccess before reading data.
 */
package com.fendetix.beans.location;

import java.util.List;

/**
 * Reply of the check-in list: the success flag and the places.
 */
public class LocationBean {
	private boolean success;
	private List<Datum> data;

	public boolean getSuccess() {
		return success;
	}

	public List<Datum> getData() {
		return data;
	}
}
