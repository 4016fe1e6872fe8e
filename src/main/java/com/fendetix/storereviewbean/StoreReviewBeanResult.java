/*
 * Holds one store review with its author, store, date, text, rating, comments and images, exposed
 * through getters only.
 */
package com.fendetix.storereviewbean;

import java.util.List;

/**
 * One review of a store, with its comments and images. The rating is text.
 */
public class StoreReviewBeanResult {
	private String userId;
	private String userName;
	private String storeId;
	private String createdDate;
	private String description;
	/**
	 * Kept as text, so callers must parse it before comparing or averaging.
	 */
	private String rating;
	/**
	 * Neither list has an initializer, so either can be null and callers should check before
	 * iterating.
	 */
	private List<StoreReviewComment> reviewComments;
	private List<StoreReviewImagesBean> reviewImages;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getStoreId() {
		return storeId;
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

	public List<StoreReviewComment> getReviewComments() {
		return reviewComments;
	}

	public List<StoreReviewImagesBean> getReviewImages() {
		return reviewImages;
	}
}
