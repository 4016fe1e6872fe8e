/*
 * Carries one service vendor's details as a serializable bean of String fields: id, name, contact
 * number, price, rating, speciality, image, description, availability and visit area. The
 * accessors pass values through unchanged, except the phone getter, which substitutes an empty
 * string for a missing number.
 */
package com.fendetix.beans.getservicevendor;

import java.io.Serializable;

public class GetServiceVendorsBeanResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have package access, so classes in this package can set them directly.
	 */
	String vendorId;
	String vendorName;
	/**
	 * The contact number is reached only through getVendorPhone and setVendorPhone, and no
	 * accessor is named after contactNo.
	 */
	String contactNo;
	String vendorPrice;
	String vendorRating;
	String vendorSpeciality;
	String vendorImage;
	String vendorDesc;
	String vendorAvailability;
	String vendorVisitArea;
	
	/**
	 * Returns an empty string instead of null, so callers can display or concatenate the value
	 * without a null check. The other getters may return null.
	 */
	public String getVendorPhone() {
		if (contactNo == null) return "";
		return contactNo;
	}
	
	public void setVendorPhone(String vendorPhone) {
		this.contactNo = vendorPhone;
	}
	
	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorPrice() {
		return vendorPrice;
	}

	public void setVendorPrice(String vendorPrice) {
		this.vendorPrice = vendorPrice;
	}

	public String getVendorRating() {
		return vendorRating;
	}

	public void setVendorRating(String vendorRating) {
		this.vendorRating = vendorRating;
	}

	public String getVendorSpeciality() {
		return vendorSpeciality;
	}

	public void setVendorSpeciality(String vendorSpeciality) {
		this.vendorSpeciality = vendorSpeciality;
	}


	public String getVendorImage() {
		return vendorImage;
	}

	public void setVendorImage(String vendorImage) {
		this.vendorImage = vendorImage;
	}




	public String getVendorDesc() {
		return vendorDesc;
	}

	public void setVendorDesc(String vendorDesc) {
		this.vendorDesc = vendorDesc;
	}

	public String getVendorAvailability() {
		return vendorAvailability;
	}

	public void setVendorAvailability(String vendorAvailability) {
		this.vendorAvailability = vendorAvailability;
	}

	public String getVendorVisitArea() {
		return vendorVisitArea;
	}

	public void setVendorVisitArea(String vendorVisitArea) {
		this.vendorVisitArea = vendorVisitArea;
	}
	
	
}
