package com.fendetix.beans.getitemdetails;

/**
 * One image of a store's detail: its address under the image URL, as itemImageUrl.
 */
public class StoreImageBean extends GetItemDetailImageArrayBean {
}
