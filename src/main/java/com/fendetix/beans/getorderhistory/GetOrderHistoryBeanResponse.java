/*
 * Wraps the reply of the order history service. The field is named Result, capital R, to match the
 * reply's key.
 */
package com.fendetix.beans.getorderhistory;

import java.util.ArrayList;

/**
 * Reply of the order history service; Result holds the orders.
 */
public class GetOrderHistoryBeanResponse {
	private ArrayList<GetOrderHistoryBeanResult> Result;

	public ArrayList<GetOrderHistoryBeanResult> getResult() {
		return Result;
	}
}
