package com.fendetix.beans.getitemsforshop;

/**
 * One menu item of the store detail screen, as the screen keeps it; GetMenuItemsBean holds its
 * values.
 */
public class GetItemsMenuItemResult {
}
