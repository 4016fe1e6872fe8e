/*
 * Holds one comment on a review: its id, the author's id and name, the text, and a time kept as
 * text, all read through getters only.
 */
package com.fendetix.storereviewbean;

/**
 * One comment on a review, with its author.
 */
public class StoreReviewComment {
	private String commentId;
	private String creatorId;
	private String creatorName;
	private String comment;
	private String time;

	public String getCommentId() {
		return commentId;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getComment() {
		return comment;
	}

	public String getTime() {
		return time;
	}
}
