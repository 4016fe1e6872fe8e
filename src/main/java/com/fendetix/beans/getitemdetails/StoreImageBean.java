package com.fendetix.beans.getitemdetails;

/**
 * One image of a store's detail; no values are read from it yet.
 */
public class StoreImageBean {
}
