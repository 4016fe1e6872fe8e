package com.fendetix.beans.getitemdetails;

/**
 * One setting of a store's detail; no values are read from it yet.
 */
public class VendorSettingDetail {
}
