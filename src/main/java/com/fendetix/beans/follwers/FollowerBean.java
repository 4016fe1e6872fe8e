/*
 * Wraps the reply of the followers, following and tag lists. Callers should check getSuccess
 * before reading data, which may be absent.
 */
package com.fendetix.beans.follwers;

import java.util.List;

/**
 * Reply of the followers, following and tag lists: the success flag and the users.
 */
public class FollowerBean {
	private boolean success;
	private List<Datum> data;

	public boolean getSuccess() {
		return success;
	}

	public List<Datum> getData() {
		return data;
	}
}
