/*
 * Groups a vendor id, a checkout item list and the isCOD and isOpen flag strings. Setters store
 * their arguments as given, with no isStringNull pass.
 */
package com.fendetix.beans.getitemdetails;

import java.util.ArrayList;

public class CartCheckOutBean {
	String vendorId;
	private ArrayList<CartCheckOutListItemBean> lstItem;
	String isCOD;
	String isOpen;

	public ArrayList<CartCheckOutListItemBean> getCartCheckOutListItemBeanList() {
		return lstItem;
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show here.
	 */
	public void setCartCheckOutListItemBeanList(ArrayList<CartCheckOutListItemBean> cartCheckOutListItemBeanList) {
		this.lstItem = cartCheckOutListItemBeanList;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getIsCOD() {
		return isCOD;
	}

	public void setIsCOD(String isCOD) {
		this.isCOD = isCOD;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

}
