/*
 * Holds one review image path, read through its only getter.
 */
package com.fendetix.storereviewbean;

/**
 * One image of a review; image is a path under the image URL.
 */
public class StoreReviewImagesBean {
	private String image;

	public String getImage() {
		return image;
	}
}
