/*
 * Collects the Facebook profile fetched after login. The login flow fills it through the setters
 * and passes it to FB_Callback.onUserData. The access token travels with the profile, so handle
 * the bean with the same care as the token.
 */
package com.fendetix.facebook;

/**
 * The Facebook profile fetched after login, handed to FB_Callback.onUserData.
 */
public class FBBean {
	private String accessToken;
	private String userID;
	private String userName;
	private String firstName;
	private String middleName;
	private String lastName;
	private String mailId;
	private String userSex;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * The middle name can be set but has no getter.
	 */
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getUserSex() {
		return userSex;
	}
}
