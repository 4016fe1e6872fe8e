/*
 * Wraps a review reply; the capitalized field Result holds the list and is null until set.
 */
package com.fendetix.storereviewbean;

import java.util.List;

/**
 * Reply of the store review service; Result holds the reviews.
 */
public class StoreReviewsBean {
	private List<StoreReviewBeanResult> Result;

	public List<StoreReviewBeanResult> getResult() {
		return Result;
	}
}
