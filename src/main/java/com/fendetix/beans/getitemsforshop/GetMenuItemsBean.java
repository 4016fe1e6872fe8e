/*
 * Holds one menu item of a store. quantity is the only mutable value, used as the count put into
 * the basket. Price, VAT and offerQuantity stay text, so callers parse them. The offer list gives
 * the free items the item earns.
 */
package com.fendetix.beans.getitemsforshop;

import java.util.ArrayList;

/**
 * One menu item of a store, with the free items its offer gives (offerItems) for every
 * offerQuantity bought. Price, VAT and offer quantity are text; quantity is a number.
 */
public class GetMenuItemsBean extends GetItemsMenuItemResult {
	private String itemId;
	private String itemName;
	private String itemPrice;
	/**
	 * An int, so it is 0 when the reply leaves it out. BasketMenuFragmet sets it just before it
	 * inserts a new basket row.
	 */
	private int quantity;
	private String storeId;
	private String vat;
	private String offerQuantity;
	/**
	 * Null or empty when the item has no offer. BasketMenuFragmet then stores the basket row's
	 * offer flag as "false".
	 */
	private ArrayList<GetOfferItemsBean> offerItems;

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getVat() {
		return vat;
	}

	public String getOfferQuantity() {
		return offerQuantity;
	}

	public ArrayList<GetOfferItemsBean> getOfferItems() {
		return offerItems;
	}
}
