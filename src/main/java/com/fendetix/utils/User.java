/*
 * Holds the profile fields of a social sign-in, filled in through setters. Only the id, names,
 * username and email have getters, so type, token, image and gender can be written but not read
 * back here.
 */
package com.fendetix.utils;

/**
 * A profile from a social sign-in (social_type "1" Facebook, "2" Google), used to log in.
 */
public class User {
	private String social_id;
	/**
	 * Kept as a string code, not a number, and the class does no check on its value.
	 */
	private String social_type;
	/**
	 * Stored as given; no method of this class reads it back.
	 */
	private String auth_token;
	private String username;
	private String firstName;
	private String lastName;
	private String email;
	private String userImage;
	private String gender;

	public String getSocial_id() {
		return social_id;
	}

	public void setSocial_id(String social_id) {
		this.social_id = social_id;
	}

	public void setSocial_type(String social_type) {
		this.social_type = social_type;
	}

	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
