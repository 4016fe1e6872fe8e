/*
 * Wraps the reply of the category service. The field is named Result, capital R, to match the
 * reply's key.
 */
package com.fendetix.beans.getcategory;

import java.util.ArrayList;

/**
 * Reply of the category service; Result holds the categories.
 */
public class GetCategoryBeanResponse {
	private ArrayList<GetCategoryBeanResult> Result;

	public ArrayList<GetCategoryBeanResult> getResult() {
		return Result;
	}
}
