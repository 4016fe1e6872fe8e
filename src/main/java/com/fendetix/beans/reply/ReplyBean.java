/*
 * Wraps the reply of the comment replies service. Callers should check getSuccess before reading
 * data, which may be absent.
 */
package com.fendetix.beans.reply;

import java.util.ArrayList;

/**
 * Reply of the comment replies service: the success flag and the replies.
 */
public class ReplyBean {
	private boolean success;
	private ArrayList<Datum> data;

	public boolean getSuccess() {
		return success;
	}

	public ArrayList<Datum> getData() {
		return data;
	}
}
