/*
 * Pairs an offer item id with its quantity and offer type, all stored as strings through plain
 * accessors that do no checking.
 */
package com.fendetix.beans.getitemsforshop;

public class GetOfferItemsBean {
	private String offerItemId;
	private String offerQuantity;
	private String offerType;

	public String getOfferItemId() {
		return offerItemId;
	}

	public void setOfferItemId(String offerItemId) {
		this.offerItemId = offerItemId;
	}

	public String getOfferQuantity() {
		return offerQuantity;
	}

	/**
	 * Quantity is text, so callers must parse it.
	 */
	public void setOfferQuantity(String offerQuantity) {
		this.offerQuantity = offerQuantity;
	}

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}
}
