package com.fendetix.beans.getitemsforshop;

/**
 * One menu item of the store detail screen; no values are read from it yet.
 */
public class GetItemsMenuItemResult {
}
