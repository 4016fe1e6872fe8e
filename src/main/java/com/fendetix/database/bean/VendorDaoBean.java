/*
 * Holds one vendor row of the basket database. Only the created date can be read back.
 */
package com.fendetix.database.bean;

/**
 * One row of the vendor table; every value is text, the created date as yyyy-MM-dd.
 */
public class VendorDaoBean {
	private String vendorId;
	private String vendorName;
	private String vendorMov;
	private String shippingAmount;
	private String createdDate;

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setVendorMov(String vendorMov) {
		this.vendorMov = vendorMov;
	}

	public void setShippingAmount(String shippingAmount) {
		this.shippingAmount = shippingAmount;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	/**
	 * In yyyy-MM-dd form, dates compare correctly as plain strings, for example "2020-01-09" sorts
	 * before "2020-01-10".
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
