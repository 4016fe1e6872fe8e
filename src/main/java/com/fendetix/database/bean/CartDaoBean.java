/*
 * Holds one product row's values as strings, readable and writable through accessor pairs. Only
 * two getters do more than return the field: getProductQuantity turns an empty quantity into "0",
 * and getProductIsChecked turns the stored text into a boolean. VAT and isOffer start as "0" and
 * "false"; every other field stays null until its setter runs, so those two converting getters
 * throw NullPointerException if called before their setters.
 */
package com.fendetix.database.bean;

public class CartDaoBean {
    /**
     * Fields have package access, so code in this package can read or write them directly and skip
     * the conversions done in getProductQuantity and getProductIsChecked.
     */
    String rowId;
    String productId;
    String productName;
    String productImage;
    String productPrice;
    String createdDate;
    String productDeliveryTime;
    String productIsChecked;
    String productQuantity;
    String productVendor;
    String productVendorId;
    String productVendorMov;
    String shippingAmount;
    String availableStock;
    /**
     * Starts as "0" so getVAT returns a number-like string rather than null when no value was ever
     * set.
     */
    String VAT = "0";

    /**
     * Stored as text, not boolean; starts as "false" and is returned unchanged by getIsOffer.
     */
    String isOffer = "false";

    public String getIsOffer() {
        return isOffer;
    }

    public void setIsOffer(String isOffer) {
        this.isOffer = isOffer;
    }

    public String getVAT() {
        return VAT;
    }

    public void setVAT(String VAT) {
        this.VAT = VAT;
    }

    public String getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(String shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(String availableStock) {
        this.availableStock = availableStock;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDeliveryTime() {
        return productDeliveryTime;
    }

    public void setProductDeliveryTime(String productDeliveryTime) {
        this.productDeliveryTime = productDeliveryTime;
    }

    /**
     * An empty string is reported as "0", so callers that parse the result as a number get zero
     * instead of a parse error; "" gives "0" and "3" gives "3". A null field is not covered and
     * throws at isEmpty.
     */
    public String getProductQuantity() {
        if (productQuantity.isEmpty()){
            return "0";
        }
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    /**
     * The comparison ignores case, so "true", "TRUE" and "True" give true; any other text, such as
     * "1" or "yes", gives false. A null field throws.
     */
    public boolean getProductIsChecked() {
        return productIsChecked.equalsIgnoreCase("true");
    }

    /**
     * Keeps the raw text; it is turned into a boolean only when read through getProductIsChecked.
     */
    public void setProductIsChecked(String productIsChecked) {
        this.productIsChecked = productIsChecked;
    }

    public String getProductVendor() {
        return productVendor;
    }

    public void setProductVendor(String productVendor) {
        this.productVendor = productVendor;
    }

    public String getProductVendorId() {
        return productVendorId;
    }

    public void setProductVendorId(String productVendorId) {
        this.productVendorId = productVendorId;
    }

    public String getProductVendorMov() {
        return productVendorMov;
    }

    public void setProductVendorMov(String productVendorMov) {
        this.productVendorMov = productVendorMov;
    }
}
