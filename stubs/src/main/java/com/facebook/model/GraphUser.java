/*
 * Stand-in for the Facebook SDK's GraphUser (com.facebook.model, SDK 3.x): a Graph API user.
 */
package com.facebook.model;

/**
 * The SDK's GraphUser also has getName, getLink, getBirthday and getLocation.
 */
public class GraphUser extends GraphObject {

	public String getId() {
		return (String) getProperty("id");
	}

	public String getFirstName() {
		return (String) getProperty("first_name");
	}

	public String getMiddleName() {
		return (String) getProperty("middle_name");
	}

	public String getLastName() {
		return (String) getProperty("last_name");
	}

	public String getUsername() {
		return (String) getProperty("username");
	}
}
