/*
 * Holds a store's detail data: identity, description, address, location, rating, operating time,
 * payment flags, image and review lists, vendor settings, charges and one offer. Each value is a
 * plain field behind a getter and setter pair with no validation or conversion, so flags and
 * amounts stay strings that callers must parse. Fields left unset read back as their defaults:
 * null for most, empty strings for the offer fields, "0" for the shipping amount and service tax,
 * and an empty vendor settings list from the constructor.
 */
package com.fendetix.beans.getitemdetails;

import java.util.ArrayList;

public class GetItemDetailBeanResult {

    private String pkStoreId;
    private String storeName;
    private String storeImage;
    private String storeDescription;
    private String address;
    /**
     * These counts are set independently of storeImages and storeReviews. Nothing here ties a
     * count to the size of its list, so a caller that fills one must fill the other.
     */
    private String storeImagesCount;
    private String storeReviewsCount;
    private String vendorSupportCategories;
    private String vendorRating;
    private String storeOperatingTime;
    private String delievery;
    private String stateName;
    private String cityName;
    private String isRegistered;
    private String isCardPayment;
    private String isCashOnDelivery;

    /**
     * Neither list has an initializer, so both read as null until their setters run, unlike
     * vendorSettingDetails.
     */
    private ArrayList<StoreImageBean> storeImages;
    private ArrayList<StoreReviewBean> storeReviews;

    /**
     * This field is package-private, like the offer fields below, so classes in this package can
     * read or write it without going through the accessors.
     */
    String isUserFavourite;
    private ArrayList<VendorSettingDetail> vendorSettingDetails;
    private String minOrderValue;
    private String shippingCharge;
    private String convenienceCharge;
    /**
     * Offer fields start as empty strings, so before any setter runs, calling String methods on
     * them cannot throw NullPointerException.
     */
    String offerId = "";
    String offerType = "";
    String offerName = "";
    String offerValue = "";
    String offerMinimumAmount = "";
    String offerDescription = "";
    /**
     * Both amounts default to "0", so a caller parsing them as numbers gets zero when they were
     * never set.
     */
    String shipingAmount = "0";
    String serviceTax = "0";

    /**
     * Starts with an empty list so getVendorSettingDetails returns a non-null list until
     * setVendorSettingDetails replaces it.
     */
    public GetItemDetailBeanResult() {
        vendorSettingDetails = new ArrayList<VendorSettingDetail>();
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

    public String getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    public String getIsCardPayment() {
        return isCardPayment;
    }

    public void setIsCardPayment(String isCardPayment) {
        this.isCardPayment = isCardPayment;
    }

    /**
     * The payment flags isCardPayment and isCashOnDelivery are strings, so any truth check depends
     * on the exact text the caller stores.
     */
    public String getIsCashOnDelivery() {
        return isCashOnDelivery;
    }

    public void setIsCashOnDelivery(String isCashOnDelivery) {
        this.isCashOnDelivery = isCashOnDelivery;
    }

    public ArrayList<VendorSettingDetail> getVendorSettingDetails() {
        return vendorSettingDetails;
    }

    /**
     * Stores the given reference, not a copy. Passing null undoes the constructor's empty-list
     * default, and later changes to the caller's list show through the getter.
     */
    public void setVendorSettingDetails(
            ArrayList<VendorSettingDetail> vendorSettingDetails) {
        this.vendorSettingDetails = vendorSettingDetails;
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

    public String getIsUserFavourite() {
        return isUserFavourite;
    }

    public void setIsUserFavourite(String isUserFavourite) {
        this.isUserFavourite = isUserFavourite;
    }

    public String getConvenienceCharge() {
        return convenienceCharge;
    }

    public void setConvenienceCharge(String convenienceCharge) {
        this.convenienceCharge = convenienceCharge;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(String shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public String getMinOrderValue() {
        return minOrderValue;
    }

    public void setMinOrderValue(String minOrderValue) {
        this.minOrderValue = minOrderValue;
    }

    /**
     * The rating is kept as text, so sorting by it is lexical unless callers parse it first.
     */
    public String getVendorRating() {
        return vendorRating;
    }

    public void setVendorRating(String vendorRating) {
        this.vendorRating = vendorRating;
    }

    public String getStoreOperatingTime() {
        return storeOperatingTime;
    }

    public void setStoreOperatingTime(String storeOperatingTime) {
        this.storeOperatingTime = storeOperatingTime;
    }

    /**
     * Holds whatever string the setter received; no format is imposed here.
     */
    public String getDelievery() {
        return delievery;
    }

    public void setDelievery(String delievery) {
        this.delievery = delievery;
    }

    /**
     * Returns the live list, or null if it was never set. Edits made by the caller change this
     * bean's list.
     */
    public ArrayList<StoreImageBean> getStoreImages() {
        return storeImages;
    }

    public void setStoreImages(ArrayList<StoreImageBean> storeImages) {
        this.storeImages = storeImages;
    }

    public ArrayList<StoreReviewBean> getStoreReviews() {
        return storeReviews;
    }

    public void setStoreReviews(ArrayList<StoreReviewBean> storeReviews) {
        this.storeReviews = storeReviews;
    }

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

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public String getStoreDescription() {
        return storeDescription;
    }

    public void setStoreDescription(String storeDescription) {
        this.storeDescription = storeDescription;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * Categories are held as one string, not a list; any splitting happens outside this bean.
     */
    public String getVendorSupportCategories() {
        return vendorSupportCategories;
    }

    public void setVendorSupportCategories(String vendorSupportCategories) {
        this.vendorSupportCategories = vendorSupportCategories;
    }

}
