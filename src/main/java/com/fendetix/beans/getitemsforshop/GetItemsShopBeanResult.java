/*
 * Holds one store's summary for a shop listing: identity, address, image, counts, rating, minimum
 * order, location, favourite flag, a single offer, shipping and tax. Every field carries Gson's
 * @Expose, so a Gson instance built with excludeFieldsWithoutExposeAnnotation still reads and
 * writes each one; with a default Gson the annotation has no effect. No field has an initializer,
 * so every getter returns null until its setter or deserialization fills it.
 */
package com.fendetix.beans.getitemsforshop;

import com.google.gson.annotations.Expose;

public class GetItemsShopBeanResult {

	@Expose
	private String pkStoreId;
	@Expose
	private String storeName;
	@Expose
	private String address;
	@Expose
	private String storeImage;
	@Expose
	private String storeImagesCount;
	@Expose
	private String storeReviewsCount;
	@Expose
	private String vendorSupportCategories;
	@Expose
	private String vendorRating;
	/**
	 * minOrderValue is text, so compare it numerically only after parsing.
	 */
	@Expose
	private String minOrderValue;
	@Expose
	private String delievery;
	@Expose
	private String stateName;
	@Expose
	private String cityName;
	@Expose
	private String isUserFavourite;
	@Expose
	private String offerId;
	@Expose
	private String offerType;
	@Expose
	private String offerName;
	@Expose
	private String offerValue;
	@Expose
	private String offerMinimumAmount;
	/**
	 * offerItemId has no counterpart among the detail result's offer fields, so copying an offer
	 * from this bean to that one leaves it behind.
	 */
	@Expose
	private String offerItemId;
	@Expose
	private String offerDescription;
	/**
	 * Unlike in the detail result, shipingAmount and serviceTax have no "0" default here, so they
	 * stay null if the source JSON omits them.
	 */
	@Expose
	private String shipingAmount;
	@Expose
	private String serviceTax;

	/**
	 * storeType and isRegistered are boxed Integers, so an absent value stays null. Unboxing
	 * either into an int without a null check throws NullPointerException.
	 */
	@Expose
	private Integer storeType;
	/**
	 * isRegistered is an Integer here but a String in the detail result, so its values do not
	 * carry across without conversion.
	 */
	@Expose
	private Integer isRegistered;

	public String getPkStoreId() {
		return pkStoreId;
	}

	public void setPkStoreId(String pkStoreId) {
		this.pkStoreId = pkStoreId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStoreImage() {
		return storeImage;
	}

	public void setStoreImage(String storeImage) {
		this.storeImage = storeImage;
	}

	public String getStoreImagesCount() {
		return storeImagesCount;
	}

	public void setStoreImagesCount(String storeImagesCount) {
		this.storeImagesCount = storeImagesCount;
	}

	public String getStoreReviewsCount() {
		return storeReviewsCount;
	}

	public void setStoreReviewsCount(String storeReviewsCount) {
		this.storeReviewsCount = storeReviewsCount;
	}

	public String getVendorSupportCategories() {
		return vendorSupportCategories;
	}

	public void setVendorSupportCategories(String vendorSupportCategories) {
		this.vendorSupportCategories = vendorSupportCategories;
	}

	public String getVendorRating() {
		return vendorRating;
	}

	public void setVendorRating(String vendorRating) {
		this.vendorRating = vendorRating;
	}

	public String getMinOrderValue() {
		return minOrderValue;
	}

	public void setMinOrderValue(String minOrderValue) {
		this.minOrderValue = minOrderValue;
	}

	public String getDelievery() {
		return delievery;
	}

	public void setDelievery(String delievery) {
		this.delievery = delievery;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getIsUserFavourite() {
		return isUserFavourite;
	}

	public void setIsUserFavourite(String isUserFavourite) {
		this.isUserFavourite = isUserFavourite;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	public String getOfferName() {
		return offerName;
	}

	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	public String getOfferValue() {
		return offerValue;
	}

	public void setOfferValue(String offerValue) {
		this.offerValue = offerValue;
	}

	public String getOfferMinimumAmount() {
		return offerMinimumAmount;
	}

	public void setOfferMinimumAmount(String offerMinimumAmount) {
		this.offerMinimumAmount = offerMinimumAmount;
	}

	public String getOfferItemId() {
		return offerItemId;
	}

	public void setOfferItemId(String offerItemId) {
		this.offerItemId = offerItemId;
	}

	public String getOfferDescription() {
		return offerDescription;
	}

	public void setOfferDescription(String offerDescription) {
		this.offerDescription = offerDescription;
	}

	public String getShipingAmount() {
		return shipingAmount;
	}

	public void setShipingAmount(String shipingAmount) {
		this.shipingAmount = shipingAmount;
	}

	public String getServiceTax() {
		return serviceTax;
	}

	public void setServiceTax(String serviceTax) {
		this.serviceTax = serviceTax;
	}

	/**
	 * Returns the boxed value, which may be null; compare with equals or check for null before
	 * unboxing.
	 */
	public Integer getStoreType() {
		return storeType;
	}

	public void setStoreType(Integer storeType) {
		this.storeType = storeType;
	}

	public Integer getIsRegistered() {
		return isRegistered;
	}

	public void setIsRegistered(Integer isRegistered) {
		this.isRegistered = isRegistered;
	}

}
