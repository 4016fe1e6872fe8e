/*
 * Holds one post of a timeline. Flags and media are kept as text, as the reply sends them. For
 * several images, split media on commas, and split mediaThumb the same way for the matching
 * thumbnails. Only favorite state and the like and comment counts can be changed, so a list can
 * update a post in place after a tap.
 */
package com.fendetix.beans.timeline;

import java.util.List;

/**
 * One timeline post. media and mediaThumb hold comma-separated URLs; mediaType is "0" or ""
 * for images and "1" for video. The flags isMedia, israting and isFavorite are "1" or "0".
 */
public class Timeline {
	private String postId;
	private String userId;
	private String userType;
	private String firstName;
	private String lastName;
	private String profileImage;
	private String description;
	private String message;
	private String postDate;
	private String postTime;
	private String isMedia;
	private String mediaType;
	/**
	 * For example, "a.jpg,b.jpg" gives two pages once it is split on commas. The i-th entry of
	 * mediaThumb belongs to the i-th entry here.
	 */
	private String media;
	private String mediaThumb;
	private String israting;
	private String rating;
	private String isFavorite;
	/**
	 * The like and comment totals are ints, so they read 0 when absent. The counts below are
	 * Integer and stay null when absent.
	 */
	private int totalLikes;
	private int totalComments;
	private Integer countReviews;
	private Integer countFollowers;
	/**
	 * The tagged users of the post. They can travel on to another screen because OtherUserDetail
	 * is serializable.
	 */
	private List<OtherUserDetail> otherUserDetails;

	public String getPostId() {
		return postId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getDescription() {
		return description;
	}

	public String getMessage() {
		return message;
	}

	public String getPostDate() {
		return postDate;
	}

	public String getPostTime() {
		return postTime;
	}

	public String getIsMedia() {
		return isMedia;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getMedia() {
		return media;
	}

	public String getMediaThumb() {
		return mediaThumb;
	}

	public String getIsrating() {
		return israting;
	}

	public String getRating() {
		return rating;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public int getTotalComments() {
		return totalComments;
	}

	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	public Integer getCountReviews() {
		return countReviews;
	}

	public Integer getCountFollowers() {
		return countFollowers;
	}

	public List<OtherUserDetail> getOtherUserDetails() {
		return otherUserDetails;
	}
}
