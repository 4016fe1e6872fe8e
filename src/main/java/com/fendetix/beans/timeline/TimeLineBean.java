/*
 * Wraps the reply of the timeline service. Callers should check getSuccess before reading data.
 */
package com.fendetix.beans.timeline;

/**
 * Reply of the timeline service: the success flag, and the profile with its posts.
 */
public class TimeLineBean {
	private boolean success;
	private Data data;

	public boolean getSuccess() {
		return success;
	}

	public Data getData() {
		return data;
	}
}
