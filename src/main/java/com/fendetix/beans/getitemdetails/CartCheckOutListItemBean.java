package com.fendetix.beans.getitemdetails;

/**
 * One item line of a cart checkout; no values are read from it yet.
 */
public class CartCheckOutListItemBean {
}
