/*
 * Wraps a user review reply; the capitalized field Result holds the list and is null until set.
 */
package com.fendetix.userreviewbean;

import java.util.ArrayList;

/**
 * Reply of the user review service; Result holds the user's reviews.
 */
public class UserReviewsBean {
	private ArrayList<UserReviewsBeanResult> Result;

	public ArrayList<UserReviewsBeanResult> getResult() {
		return Result;
	}
}
