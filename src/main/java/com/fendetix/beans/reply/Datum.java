/*
 * Holds one reply to a comment, with the name, username and image of its author, and its time as
 * text.
 */
package com.fendetix.beans.reply;

/**
 * One reply to a comment, with its author.
 */
public class Datum {
	private String firstName;
	private String lastName;
	private String username;
	private String profileImage;
	private String reply;
	private String time;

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

	public String getReply() {
		return reply;
	}

	public String getTime() {
		return time;
	}
}
