/*
 * The stub server's (stubs/server) state, kept in memory: the seed data read from seed.json,
 * the uploaded images and the id counter. Each group of services keeps its own records here.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

	final JsonObject seed;
	/**
	 * The accounts by user id (AccountServices): userId, name, email, contactNo, password,
	 * userImage, loginType ("3" mobile and password, "1" Facebook, "2" Google), socialId,
	 * deviceToken, isNotificationOn ("true"/"false"), verified, otp and the contactNo waiting for
	 * verification.
	 */
	public final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** The feedback received (FeedbackServices), oldest first. */
	public final List<JsonObject> feedback = new ArrayList<JsonObject>();
	/** Each user's favourite stores, by user id: the store ids in the order they were marked. */
	public final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
	/** The orders placed (OrderServices), oldest first, in the keys of the order history. */
	public final List<JsonObject> orders = new ArrayList<JsonObject>();
	/** The card transaction ids issued (OrderServices) and not yet used, with their user ids. */
	public final Map<String, String> transactions = new HashMap<String, String>();
	/** The payment outcomes (PaymentServices) by transaction id: "Success", "Failure" or "Aborted", with the details. */
	public final Map<String, String> payments = new java.util.concurrent.ConcurrentHashMap<String, String>();
	/**
	 * The store reviews (ReviewServices), newest first: reviewId, userId, storeId, description,
	 * rating ("1" to "5"), createdDate and reviewImages ([{"image": name under /images/}]).
	 */
	public final List<JsonObject> reviews = new ArrayList<JsonObject>();
	/**
	 * The users' ratings of stores (ReviewServices): userId, storeId, vendorRating, notes and the
	 * answers on quantity, quality, deliveryTime and payment.
	 */
	public final List<JsonObject> ratings = new ArrayList<JsonObject>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private int lastId = 1000;

	State(JsonObject seed) {
		this.seed = seed;
	}

	/** A list from the seed data, such as "states". */
	public JsonArray seedList(String name) {
		return seed.getAsJsonArray(name);
	}

	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/** Keeps an uploaded file and returns its name under /images/. */
	public synchronized String saveImage(Request.Upload upload) {
		String name = "uploads/" + nextId() + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		images.put(name, upload.bytes);
		return name;
	}

	synchronized byte[] image(String name) {
		return images.get(name);
	}
}
