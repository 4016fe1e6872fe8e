/*
 * Wraps the reply of the comment list service. Callers should check getSuccess before reading
 * data, which may be absent.
 */
package com.fendetix.beans.comment;

import java.util.ArrayList;

/**
 * Reply of the comment list service: the success flag and the comments.
 */
public class CommentBean {
	private boolean success;
	private ArrayList<Datum> data;

	public boolean getSuccess() {
		return success;
	}

	public ArrayList<Datum> getData() {
		return data;
	}
}
