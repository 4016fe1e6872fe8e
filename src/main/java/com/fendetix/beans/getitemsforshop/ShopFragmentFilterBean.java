/*
 * Collects shop-listing filter settings: sort and filter flags, payment and nearby options,
 * category, user, vendor and store ids, search text, coordinates and a category id list. Most
 * fields start at a default, so a fresh instance carries usable values except latitude and
 * longitude, which stay null. Setters overwrite values without checks. The class implements
 * Serializable, so Java serialization can write and restore an instance together with its list.
 */
package com.fendetix.beans.getitemsforshop;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopFragmentFilterBean implements Serializable {

	/**
	 * Changing this constant makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The boolean-like flags default to the string "False", not Java booleans, so checks must
	 * compare text.
	 */
	String isPrice = "False";
	String isRating = "False";
	String isMOV = "False";
	String isDeliverTime = "False";

	/**
	 * isCOD defaults to "0" rather than "False", so it uses a different encoding from the other
	 * flags.
	 */
	String isCOD = "0";
	String isOnlinePayment = "False";
	String isNearBy = "False";
	String categoryId = "0";
	String userId = "0";
	String subCategoryId = "0";
	/**
	 * Neither coordinate has a default, so both are null until set.
	 */
	String latitude;
	String longitude;
	String vendorId = "0";
	String searchText = "";
	String storeType = "1";
	String isItemWise = "1";
	String superCateId = "0";
	/**
	 * Starts empty, and getCategoryIdList returns this live list, so callers can add ids in place.
	 * The setter swaps in the caller's list, null included.
	 */
	ArrayList<String> categoryIdList = new ArrayList<String>();

	public String getIsCOD() {
		return isCOD;
	}

	public void setIsCOD(String isCOD) {
		this.isCOD = isCOD;
	}

	public String getIsOnlinePayment() {
		return isOnlinePayment;
	}

	public void setIsOnlinePayment(String isOnlinePayment) {
		this.isOnlinePayment = isOnlinePayment;
	}

	public ArrayList<String> getCategoryIdList() {
		return categoryIdList;
	}

	public void setCategoryIdList(ArrayList<String> categoryIdList) {
		this.categoryIdList = categoryIdList;
	}

	public String getIsItemWise() {
		return isItemWise;
	}

	public void setIsItemWise(String isItemWise) {
		this.isItemWise = isItemWise;
	}

	public String getSuperCateId() {
		return superCateId;
	}

	public void setSuperCateId(String superCateId) {
		this.superCateId = superCateId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(String subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getIsPrice() {
		return isPrice;
	}

	public void setIsPrice(String isPrice) {
		this.isPrice = isPrice;
	}

	public String getIsRating() {
		return isRating;
	}

	public void setIsRating(String isRating) {
		this.isRating = isRating;
	}

	public String getIsMOV() {
		return isMOV;
	}

	public void setIsMOV(String isMOV) {
		this.isMOV = isMOV;
	}

	public String getIsDeliverTime() {
		return isDeliverTime;
	}

	public void setIsDeliverTime(String isDeliverTime) {
		this.isDeliverTime = isDeliverTime;
	}

	public String getIsNearBy() {
		return isNearBy;
	}

	public void setIsNearBy(String isNearBy) {
		this.isNearBy = isNearBy;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	/**
	 * Static accessor for the serialization constant; it returns 1 and does not depend on any
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
