/*
 * The stub server's (stubs/server) review and rating services: a user's review of a store (its
 * star rating, text and photos) kept in State.reviews, listed for the store and for the user and
 * deleted by user and store, and a user's rating of a store kept in State.ratings. A store's
 * review count and its rating in the store list and detail (StoreServices) follow from these.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

final class ReviewServices {

	private ReviewServices() {
	}

	static void register(StubServer server) {
		final State state = server.state;
		server.add("PostUserReview", request -> {
			String failure = check(state, request, request.str("rating"));
			if (failure != null) {
				return Reply.pascal(false, failure, null);
			}
			JsonObject review = new JsonObject();
			review.addProperty("reviewId", state.nextId());
			review.addProperty("userId", request.str("userId"));
			review.addProperty("storeId", request.str("storeId"));
			review.addProperty("description", request.str("description").trim());
			review.addProperty("rating", request.str("rating"));
			review.addProperty("createdDate", new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()));
			JsonArray images = new JsonArray();
			for (Request.Upload upload : request.files) {
				JsonObject image = new JsonObject();
				image.addProperty("image", state.saveImage(upload));
				images.add(image);
			}
			review.add("reviewImages", images);
			state.reviews.add(0, review);
			return Reply.pascal(true, "Thank you for reviewing " + StoreServices.store(state, request.str("storeId"))
					.get("storeName").getAsString(), review);
		});
		server.add("GetStoreReviews", request -> {
			JsonArray reviews = storeReviews(state, request.str("storeId"));
			return Reply.pascal(reviews.size() > 0, reviews.size() > 0 ? "" : "No reviews yet", reviews);
		});
		// The profile screens send the profile's user id as storeId, "My Reviews" only its userId.
		server.add("GetUserReviews", request -> {
			String userId = request.str("storeId").isEmpty() ? request.str("userId") : request.str("storeId");
			JsonArray reviews = new JsonArray();
			for (JsonObject review : state.reviews) {
				if (review.get("userId").getAsString().equals(userId)) {
					JsonObject row = copy(review, "createdDate", "description", "rating", "reviewImages");
					row.add("storeName", StoreServices.store(state, review.get("storeId").getAsString()).get("storeName"));
					reviews.add(row);
				}
			}
			return Reply.pascal(reviews.size() > 0, reviews.size() > 0 ? "" : "No reviews yet", reviews);
		});
		// The request names no review, so the user's reviews of the store go.
		server.add("DeleteReview", request -> {
			int removed = 0;
			for (Iterator<JsonObject> i = state.reviews.iterator(); i.hasNext();) {
				JsonObject review = i.next();
				if (review.get("userId").getAsString().equals(request.str("userId"))
						&& review.get("storeId").getAsString().equals(request.str("storeId"))) {
					i.remove();
					removed++;
				}
			}
			return Reply.pascal(removed > 0, removed > 0 ? "Review deleted" : "No review of yours to delete", null);
		});
		// One rating per user and store: a new one replaces the user's earlier rating.
		server.add("SetRating", request -> {
			String failure = check(state, request, request.str("vendorRating"));
			if (failure != null) {
				return Reply.pascal(false, failure, null);
			}
			for (Iterator<JsonObject> i = state.ratings.iterator(); i.hasNext();) {
				JsonObject rating = i.next();
				if (rating.get("userId").getAsString().equals(request.str("userId"))
						&& rating.get("storeId").getAsString().equals(request.str("storeId"))) {
					i.remove();
				}
			}
			state.ratings.add(copy(request.body, "userId", "storeId", "vendorRating", "notes", "quantity", "quality",
					"deliveryTime", "payment"));
			return Reply.pascal(true, "Thank you for rating", vendorRating(state, StoreServices.store(state,
					request.str("storeId"))));
		});
	}

	/** Why a review or rating can't be taken (no account, no such store, stars outside 1 to 5), or null. */
	private static String check(State state, Request request, String stars) {
		if (!state.users.containsKey(request.str("userId"))) {
			return "Please log in first";
		}
		if (StoreServices.store(state, request.str("storeId")) == null) {
			return "No such store";
		}
		return stars.matches("[1-5]") ? null : "Please rate from 1 to 5 stars";
	}

	/** The store's reviews, newest first, as StoreReviewBeanResult rows. */
	static JsonArray storeReviews(State state, String storeId) {
		JsonArray reviews = new JsonArray();
		for (JsonObject review : state.reviews) {
			if (review.get("storeId").getAsString().equals(storeId)) {
				JsonObject row = copy(review, "userId", "storeId", "createdDate", "description", "rating",
						"reviewImages");
				row.add("userName", state.users.get(review.get("userId").getAsString()).get("name"));
				row.add("reviewComments", new JsonArray());
				reviews.add(row);
			}
		}
		return reviews;
	}

	/** The mean of the stars of the store's reviews and ratings, or its seed rating when it has none. */
	static String vendorRating(State state, JsonObject store) {
		String storeId = store.get("pkStoreId").getAsString();
		int count = 0;
		int stars = 0;
		for (JsonObject review : state.reviews) {
			if (review.get("storeId").getAsString().equals(storeId)) {
				stars += review.get("rating").getAsInt();
				count++;
			}
		}
		for (JsonObject rating : state.ratings) {
			if (rating.get("storeId").getAsString().equals(storeId)) {
				stars += rating.get("vendorRating").getAsInt();
				count++;
			}
		}
		return count == 0 ? store.get("vendorRating").getAsString()
				: String.format(Locale.US, "%.1f", (double) stars / count);
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject copy = new JsonObject();
		for (String key : keys) {
			JsonElement value = from.get(key);
			copy.add(key, value);
		}
		return copy;
	}
}
