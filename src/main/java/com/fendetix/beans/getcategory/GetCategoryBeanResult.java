/*
 * Holds one shop category for a list or grid. The icon is only a path, so callers prefix the image
 * URL before loading it.
 */
package com.fendetix.beans.getcategory;

/**
 * One shop category; categoryIcon is a path under the image URL.
 */
public class GetCategoryBeanResult {
	private String categoryId;
	private String categoryName;
	private String categoryIcon;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryIcon() {
		return categoryIcon;
	}
}
