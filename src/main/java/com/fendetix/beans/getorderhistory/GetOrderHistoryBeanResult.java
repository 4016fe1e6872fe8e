/*
 * Holds one order-history record as a serializable bean: vendor and restaurant names, order id,
 * amount, dates, status, delivery times, charges and a list of line items. Every scalar value is
 * kept as a String, including amounts, times and the cancel and cinema flags, so callers parse or
 * compare text themselves. Each scalar field has a plain getter and setter that read or write it
 * unchanged, while the item list has only a getter.
 */
package com.fendetix.beans.getorderhistory;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOrderHistoryBeanResult implements Serializable {

    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields have package access, so classes in this package can read or assign them directly
     * without going through the accessors.
     */
    String vendorId;
    String vendorName;
    String retaurantName;
    String orderId;
    /**
     * Money values are stored as text with no numeric validation, and an empty or non-numeric
     * value is kept as given. This holds for this amount and for minOrderValue, convenienceCharge,
     * shippingAmount and vat.
     */
    String orderAmount;
    String orderDate;
    String orderStatus;
    String expectedDeliverTime;
    String deliverTime;
    String minOrderValue;
    String convenienceCharge;
    String shippingAmount;
    /**
     * isCancel and isCinema are string flags, not booleans, and this class does not define which
     * strings mean true.
     */
    String isCancel;
    String vat;
    String isCinema;
    /**
     * The item list has no setter, so it stays null until it is assigned through package access or
     * filled by deserialization.
     */
    ArrayList<GetOrderHistoryListItemBean> lstItems;



    /**
     * Static accessor that returns the serialization version constant, which is 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
    
    public String getVat() {
		return vat;
	}


	public void setVat(String vat) {
		this.vat = vat;
	}


	public String getIsCinema() {
		return isCinema;
	}


	public void setIsCinema(String isCinema) {
		this.isCinema = isCinema;
	}


	public String getOrderAmount() {
        return orderAmount;
    }


    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }


    public String getRetaurantName() {
        return retaurantName;
    }

    public void setRetaurantName(String retaurantName) {
        this.retaurantName = retaurantName;
    }


    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public String getExpectedDeliverTime() {
        return expectedDeliverTime;
    }

    public void setExpectedDeliverTime(String expectedDeliverTime) {
        this.expectedDeliverTime = expectedDeliverTime;
    }


    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getMinOrderValue() {
        return minOrderValue;
    }

    public void setMinOrderValue(String minOrderValue) {
        this.minOrderValue = minOrderValue;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }


    public String getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(String shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public String getConvenienceCharge() {
        return convenienceCharge;
    }

    public void setConvenienceCharge(String convenienceCharge) {
        this.convenienceCharge = convenienceCharge;
    }


    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }



    /**
     * Returns the field itself rather than a copy, so changes the caller makes to the list are
     * seen by this bean. The result may be null.
     */
    public ArrayList<GetOrderHistoryListItemBean> getLstItems() {
        return lstItems;
    }

}
