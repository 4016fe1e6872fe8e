/*
 * Carries one cart line's image, name, mov and price as strings. Every setter passes its argument
 * through JDUtilityFunctions.isStringNull and stores that result, and each getter returns the
 * stored field unchanged, so reads reflect the helper's output rather than the raw argument.
 */
package com.fendetix.beans;

import com.fendetix.utils.JDUtilityFunctions;

public class AddToCartBean {
	String productImage;
	String productName;
	String mov;
	String productPrice;

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = JDUtilityFunctions.isStringNull(productImage);
	}

	public String getProductName() {

		return productName;
	}

	public void setProductName(String productName) {
		this.productName = JDUtilityFunctions.isStringNull(productName);
	}

	public String getMov() {
		return mov;
	}

	public void setMov(String mov) {
		this.mov = JDUtilityFunctions.isStringNull(mov);
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = JDUtilityFunctions.isStringNull(productPrice);
	}
}
