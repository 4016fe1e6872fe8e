/*
 * Holds one check-in place. The place's name is split into first and last name, as for users.
 */
package com.fendetix.beans.location;

/**
 * One check-in place: its user id, name and address.
 */
public class Datum {
	private String userId;
	private String firstName;
	private String lastName;
	private String address;

	public String getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAddress() {
		return address;
	}
}
