/*
 * Wraps the reply of the store menu service. BasketMenuFragmet parses it with Gson and caches
 * Result on the activity.
 */
package com.fendetix.beans.getitemsforshop;

import java.util.ArrayList;

/**
 * Reply of the store menu service; Result holds the menu items.
 */
public class GetMenuItemsBeanResponse {
	private ArrayList<GetMenuItemsBean> Result;

	public ArrayList<GetMenuItemsBean> getResult() {
		return Result;
	}
}
