/*
 * Holds one review a user wrote: the store name, date, text, rating as text, and images, which
 * reuse the store review image type.
 */
package com.fendetix.userreviewbean;

import com.fendetix.storereviewbean.StoreReviewImagesBean;
import java.util.List;

/**
 * One review written by a user, with the store's name and the review images.
 */
public class UserReviewsBeanResult {
	private String storeName;
	private String createdDate;
	private String description;
	private String rating;
	/**
	 * Null until set, so check it before iterating.
	 */
	private List<StoreReviewImagesBean> reviewImages;

	public String getStoreName() {
		return storeName;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getDescription() {
		return description;
	}

	public String getRating() {
		return rating;
	}

	public List<StoreReviewImagesBean> getReviewImages() {
		return reviewImages;
	}
}
