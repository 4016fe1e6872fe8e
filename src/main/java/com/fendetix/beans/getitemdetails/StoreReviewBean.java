package com.fendetix.beans.getitemdetails;

/**
 * One review in a store's detail; no values are read from it yet.
 */
public class StoreReviewBean {
}
