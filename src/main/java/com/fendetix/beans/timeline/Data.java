/*
 * Holds a profile header and one page of its posts, as returned by the timeline service. The same
 * shape serves users and merchants, and profileType tells them apart. The merchant-only fields are
 * text and are likely absent on user profiles. The counts are Integer, so they are null when left
 * out, and unboxing them then throws.
 */
package com.fendetix.beans.timeline;

import java.util.List;

/**
 * A profile (a user or a merchant) and one page of its timeline. Counts are numbers and may be
 * absent; the merchant fields (offers, minimum order, contact) are text.
 */
public class Data {
	private String userId;
	private String profileType;
	private String firstName;
	private String lastName;
	private String userImage;
	private String address;
	private String status;
	/**
	 * Text, not a boolean. Compare it as a string.
	 */
	private String isFollowing;
	private Integer countReviews;
	private Integer countFollowers;
	private Integer countFollowing;
	/**
	 * The rating is text, not a number, so parse it before using it in arithmetic.
	 */
	private String rating;
	private String offers;
	private String minimumOrderValue;
	private String minimumOrderTime;
	private String contactAddress;
	private String contactNumber;
	/**
	 * One page of posts. Further pages come from further calls, not from this object.
	 */
	private List<Timeline> timeline;

	public String getUserId() {
		return userId;
	}

	public String getProfileType() {
		return profileType;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getAddress() {
		return address;
	}

	public String getStatus() {
		return status;
	}

	public String getIsFollowing() {
		return isFollowing;
	}

	public Integer getCountReviews() {
		return countReviews;
	}

	public Integer getCountFollowers() {
		return countFollowers;
	}

	public Integer getCountFollowing() {
		return countFollowing;
	}

	public String getRating() {
		return rating;
	}

	public String getOffers() {
		return offers;
	}

	public String getMinimumOrderValue() {
		return minimumOrderValue;
	}

	public String getMinimumOrderTime() {
		return minimumOrderTime;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public List<Timeline> getTimeline() {
		return timeline;
	}
}
