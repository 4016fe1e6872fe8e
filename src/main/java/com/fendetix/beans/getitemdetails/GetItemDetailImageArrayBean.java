/*
 * Wraps one item image URL string behind a plain getter and setter.
 */
package com.fendetix.beans.getitemdetails;

public class GetItemDetailImageArrayBean {
	String itemImageUrl;

	public String getItemImageUrl() {
		return itemImageUrl;
	}

	public void setItemImageUrl(String itemImageUrl) {
		this.itemImageUrl = itemImageUrl;
	}
}
