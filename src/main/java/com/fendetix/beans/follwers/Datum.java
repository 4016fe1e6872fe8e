/*
 * Holds one user row of a followers, following or tag list. isFollowing is text and can be changed
 * after a follow or unfollow. isChecked holds a selection made on the device.
 */
package com.fendetix.beans.follwers;

/**
 * One user of a followers, following or tag list. isFollowing is "1" when the viewer follows
 * the user.
 */
public class Datum {
	private String userId;
	private String username;
	private String firstName;
	private String lastName;
	private String userImage;
	private String isFollowing;
	/** Selection on the tag screen; kept on the device only, never read from the reply. */
	private transient boolean isChecked;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getIsFollowing() {
		return isFollowing;
	}

	/**
	 * The follow button writes the new state here, so the row redraws without fetching the list
	 * again.
	 */
	public void setIsFollowing(String isFollowing) {
		this.isFollowing = isFollowing;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
