/*
 * Wraps one page of a store listing service. The field is named Result to match the reply's key.
 */
package com.fendetix.beans.getitemsforshop;

import java.util.List;

/**
 * Reply of the store listing services; Result holds one page of stores.
 */
public class GetItemsShopBeanResponse {
	private List<GetItemsShopBeanResult> Result;

	public List<GetItemsShopBeanResult> getResult() {
		return Result;
	}
}
