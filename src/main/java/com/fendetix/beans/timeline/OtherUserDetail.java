/*
 * Holds one user tagged in a post. The whole list is serializable so that it can go into an Intent
 * extra for the tagged-users screen.
 */
package com.fendetix.beans.timeline;

import java.io.Serializable;

/**
 * A user tagged in a post. Serializable because the tagged list travels as an Intent extra.
 */
public class OtherUserDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String otherUserId;
	/**
	 * userType is kept as text, as the reply sends it.
	 */
	private String userType;
	private String firstName;
	private String lastName;
	private String profileImage;

	public String getOtherUserId() {
		return otherUserId;
	}

	public String getUserType() {
		return userType;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getProfileImage() {
		return profileImage;
	}
}
