/*
 * Holds one comment on a post, together with its author and a preview of the newest reply. It has
 * no setters, so its values come only from deserializing a reply.
 */
package com.fendetix.beans.comment;

/**
 * One comment on a post, with its author and the latest reply to it.
 */
public class Datum {
	private String commentId;
	private String firstName;
	private String lastName;
	private String username;
	private String profileImage;
	private String comment;
	private String time;
	/**
	 * An Integer rather than an int, so it is null when the reply leaves it out, and unboxing it
	 * then throws.
	 */
	private Integer replyCount;
	/**
	 * The lastReplied fields describe only the newest reply. Use the reply list service for the
	 * rest.
	 */
	private String lastReply;
	private String lastRepliedFirstName;
	private String lastRepliedLastName;
	private String lastRepliedProfileImage;
	private String lastRepliedTime;

	public String getCommentId() {
		return commentId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getUsername() {
		return username;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getComment() {
		return comment;
	}

	public String getTime() {
		return time;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public String getLastReply() {
		return lastReply;
	}

	public String getLastRepliedFirstName() {
		return lastRepliedFirstName;
	}

	public String getLastRepliedLastName() {
		return lastRepliedLastName;
	}

	public String getLastRepliedProfileImage() {
		return lastRepliedProfileImage;
	}

	public String getLastRepliedTime() {
		return lastRepliedTime;
	}
}
