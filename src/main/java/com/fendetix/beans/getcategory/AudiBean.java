/*
 * Holds the name of one cinema audi.
 */
package com.fendetix.beans.getcategory;

/**
 * One cinema audi.
 */
public class AudiBean {
	private String audiName;

	public String getAudiName() {
		return audiName;
	}
}
