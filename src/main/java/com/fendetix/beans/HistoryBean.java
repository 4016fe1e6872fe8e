/*
 * Holds one history entry's product name, quantity, time, mov and total payment, all as strings.
 * As in the cart bean, every setter stores what JDUtilityFunctions.isStringNull returns for its
 * argument, and each getter returns that stored value.
 */
package com.fendetix.beans;

import com.fendetix.utils.JDUtilityFunctions;

public class HistoryBean {
	String productName;
	String quantity;
	String time;
	String mov;
	String totalpayment;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = JDUtilityFunctions.isStringNull(productName);
	}

	public String getQuantity() {
		return quantity;
	}

	/**
	 * Quantity is kept as text, so callers doing arithmetic must parse it themselves.
	 */
	public void setQuantity(String quantity) {
		this.quantity = JDUtilityFunctions.isStringNull(quantity);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = JDUtilityFunctions.isStringNull(time);
	}

	public String getMov() {
		return mov;
	}

	public void setMov(String mov) {
		this.mov = JDUtilityFunctions.isStringNull(mov);
	}

	public String getTotalpayment() {
		return totalpayment;
	}

	public void setTotalpayment(String totalpayment) {
		this.totalpayment = JDUtilityFunctions.isStringNull(totalpayment);
	}
}
