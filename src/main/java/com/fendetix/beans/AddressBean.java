/*
 * Holds one delivery address row. Every field is a String, including the coordinates and the
 * default flag, so callers must parse or compare them as text. It moves between screens through
 * Java serialization.
 */
package com.fendetix.beans;

import java.io.Serializable;

/**
 * One delivery address, as stored in the address table; every value, the coordinates and the
 * default flag included, is text. Serializable so that it can travel as an Intent extra.
 */
public class AddressBean implements Serializable {
	/**
	 * Java serialization checks this value. Objects serialized under a different value, or with an
	 * incompatible field layout, fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Row key of the local address table, separate from addressID below.
	 */
	private String _id;
	private String fName;
	private String lName;
	private String address;
	private String street;
	private String landmark;
	private String city;
	private String state;
	private String country;
	private String zip;
	/**
	 * The city, state and country ids go alongside the display names. Keep each id and its name in
	 * step when you edit them.
	 */
	private String cityID;
	private String stateID;
	private String countryID;
	private String addressID;
	private String email;
	private String mobile;
	/**
	 * Latitude and longitude are kept as text, so callers parse them before doing any arithmetic.
	 */
	private String lat;
	private String lon;
	private String isDefault;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getlName() {
		return lName;
	}

	public void setlName(String lName) {
		this.lName = lName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getStateID() {
		return stateID;
	}

	public void setStateID(String stateID) {
		this.stateID = stateID;
	}

	public String getCountryID() {
		return countryID;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public String getAddressID() {
		return addressID;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * Returns the stored text, not a boolean, so callers compare its value as a string.
	 */
	public String isDefault() {
		return isDefault;
	}

	public void setDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
