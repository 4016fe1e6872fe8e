/*
 * Holds one item line of a past order. Price and quantity are text, so totals need parsing. It is
 * serializable so that it can travel with its order.
 */
package com.fendetix.beans.getorderhistory;

import java.io.Serializable;

/**
 * One item line of a past order; price and quantity are text. Serializable, as its order is.
 */
public class GetOrderHistoryListItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itemName;
	private String price;
	private String itemQty;

	public String getItemName() {
		return itemName;
	}

	public String getPrice() {
		return price;
	}

	public String getItemQty() {
		return itemQty;
	}
}
