/*
 * The stub server's (stubs/server) store catalogue, from the seed data: the cuisine categories,
 * the store list with its filters, sorting and paging, a store's detail and menu, and a cinema's
 * auditoriums. Whether a store is a user's favourite comes from State.favourites, where
 * SetUserFavourite marks or unmarks it; its review count and rating come from ReviewServices.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class StoreServices {

	/** Stores per page of the store list. */
	static final int PAGE_SIZE = 5;

	/** The seed keys a store list row carries as they are (GetItemsShopBeanResult). */
	private static final String[] LIST_KEYS = { "pkStoreId", "storeName", "address", "storeImage",
			"minOrderValue", "delievery", "stateName", "cityName", "offerId",
			"offerType", "offerName", "offerValue", "offerMinimumAmount", "offerItemId", "offerDescription",
			"shipingAmount", "serviceTax", "storeType", "isRegistered" };

	/** The seed keys a store's detail carries as they are (GetItemDetailBeanResult). */
	private static final String[] DETAIL_KEYS = { "pkStoreId", "storeName", "storeImage", "storeDescription",
			"address", "storeOperatingTime", "delievery", "stateName",
			"cityName", "isRegistered", "isCardPayment", "isCashOnDelivery", "minOrderValue", "convenienceCharge",
			"offerId", "offerType", "offerName", "offerValue", "offerMinimumAmount", "offerDescription",
			"shipingAmount", "serviceTax" };

	private StoreServices() {
	}

	static void register(StubServer server) {
		final State state = server.state;
		server.add("GetCategory", request -> Reply.pascal(true, "", state.seedList("categories")));
		server.add("GetStores", request -> {
			JsonArray page = new JsonArray();
			List<JsonObject> stores = find(state, request);
			int first = Math.max(0, parseInt(request.str("page"))) * PAGE_SIZE;
			for (int i = first; i < stores.size() && i < first + PAGE_SIZE; i++) {
				page.add(listing(state, stores.get(i), request.str("userId")));
			}
			return page.size() == 0 ? Reply.pascal(false, "No stores found", page) : Reply.pascal(true, "", page);
		});
		server.add("GetStoreDetail", request -> {
			JsonObject store = store(state, request.str("storeId"));
			return store == null ? Reply.pascal(false, "No such store", null)
					: Reply.pascal(true, "", detail(state, store, request.str("userId")));
		});
		server.add("GetMenuItems", request -> {
			JsonArray menu = menu(state, request.str("storeId"));
			return menu.size() == 0 ? Reply.pascal(false, "No menu found", menu) : Reply.pascal(true, "", menu);
		});
		server.add("GetCinemaAudi", request -> {
			JsonArray audis = new JsonArray();
			for (JsonElement audi : state.seedList("audis")) {
				if (audi.getAsJsonObject().get("storeId").getAsString().equals(request.str("storeId"))) {
					JsonObject name = new JsonObject();
					name.add("audiName", audi.getAsJsonObject().get("audiName"));
					audis.add(name);
				}
			}
			return audis.size() == 0 ? Reply.pascal(false, "No auditoriums found", audis)
					: Reply.pascal(true, "", audis);
		});
		server.add("SetUserFavourite", request -> {
			String storeId = request.str("storeId");
			String userId = request.str("userId");
			if (store(state, storeId) == null) {
				return Reply.pascal(false, "No such store", "0");
			}
			if (userId.isEmpty() || userId.equals("0")) {
				return Reply.pascal(false, "Please log in first", "0");
			}
			// A toggle: "1" when the store is now a favourite, "0" when it no longer is.
			Set<String> favourites = state.favourites.computeIfAbsent(userId, id -> new LinkedHashSet<String>());
			boolean marked = favourites.add(storeId) || !favourites.remove(storeId);
			return Reply.pascal(true, marked ? "Added to your favourites" : "Removed from your favourites",
					marked ? "1" : "0");
		});
	}

	/** The seed store with this id, or null. */
	static JsonObject store(State state, String storeId) {
		for (JsonElement store : state.seedList("stores")) {
			if (store.getAsJsonObject().get("pkStoreId").getAsString().equals(storeId)) {
				return store.getAsJsonObject();
			}
		}
		return null;
	}

	/** A store as a row of the store list, with the given user's favourite flag. */
	static JsonObject listing(State state, JsonObject store, String userId) {
		JsonObject row = copy(store, LIST_KEYS);
		addComputed(state, store, userId, row);
		return row;
	}

	private static JsonObject detail(State state, JsonObject store, String userId) {
		JsonObject detail = copy(store, DETAIL_KEYS);
		addComputed(state, store, userId, detail);
		detail.add("shippingCharge", store.get("shipingAmount"));
		JsonArray images = new JsonArray();
		for (JsonElement name : store.getAsJsonArray("storeImages")) {
			JsonObject image = new JsonObject();
			image.add("itemImageUrl", name);
			images.add(image);
		}
		detail.add("storeImages", images);
		detail.add("storeReviews", ReviewServices.storeReviews(state, store.get("pkStoreId").getAsString()));
		detail.add("vendorSettingDetails", new JsonArray());
		return detail;
	}

	private static JsonObject copy(JsonObject store, String[] keys) {
		JsonObject copy = new JsonObject();
		for (String key : keys) {
			copy.add(key, store.get(key));
		}
		return copy;
	}

	private static void addComputed(State state, JsonObject store, String userId, JsonObject into) {
		into.addProperty("vendorSupportCategories", cuisines(state, store));
		into.addProperty("storeImagesCount", String.valueOf(store.getAsJsonArray("storeImages").size()));
		into.addProperty("storeReviewsCount",
				String.valueOf(ReviewServices.storeReviews(state, store.get("pkStoreId").getAsString()).size()));
		into.addProperty("vendorRating", ReviewServices.vendorRating(state, store));
		Set<String> favourites = state.favourites.get(userId);
		into.addProperty("isUserFavourite",
				favourites != null && favourites.contains(store.get("pkStoreId").getAsString()) ? "1" : "0");
	}

	/** The names of the store's cuisine categories, such as "North Indian, South Indian". */
	private static String cuisines(State state, JsonObject store) {
		List<String> names = new ArrayList<String>();
		for (JsonElement category : state.seedList("categories")) {
			if (categoryIds(store).contains(category.getAsJsonObject().get("categoryId").getAsString())) {
				names.add(category.getAsJsonObject().get("categoryName").getAsString());
			}
		}
		return String.join(", ", names);
	}

	private static JsonArray menu(State state, String storeId) {
		JsonArray menu = new JsonArray();
		for (JsonElement item : state.seedList("menus")) {
			if (item.getAsJsonObject().get("storeId").getAsString().equals(storeId)) {
				menu.add(item);
			}
		}
		return menu;
	}

	/**
	 * The stores that match the request's filters (storeType, the categoryId list, "0" for all,
	 * searchText in the name or the cuisines, cityId, isCod "1" cash or "2" card, vendorType "0"
	 * for stores that take orders), sorted by the flags that are "True": isNearBy (distance from
	 * latitude, longitude), isPrice (the menu's mean price), isRating (highest first), isMOV and
	 * isDeliverTime (lowest first).
	 */
	private static List<JsonObject> find(State state, final Request request) {
		List<String> categories = new ArrayList<String>();
		for (String id : request.str("categoryId").split(",")) {
			if (!id.trim().isEmpty() && !id.trim().equals("0")) {
				categories.add(id.trim());
			}
		}
		String search = request.str("searchText").trim().toLowerCase();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : state.seedList("stores")) {
			JsonObject store = element.getAsJsonObject();
			String cuisines = cuisines(state, store);
			if ((request.str("storeType").isEmpty() || request.str("storeType").equals(store.get("storeType").getAsString()))
					&& (categories.isEmpty() || !Collections.disjoint(categories, categoryIds(store)))
					&& (store.get("storeName").getAsString() + " " + cuisines).toLowerCase().contains(search)
					&& (request.str("cityId").isEmpty() || request.str("cityId").equals(store.get("cityId").getAsString()))
					&& !(request.str("isCod").equals("1") && !store.get("isCashOnDelivery").getAsString().equals("true"))
					&& !(request.str("isCod").equals("2") && !store.get("isCardPayment").getAsString().equals("true"))
					&& !(request.str("vendorType").equals("0") && store.get("isRegistered").getAsInt() != 0)) {
				found.add(store);
			}
		}
		final double lat = parseDouble(request.str("latitude"));
		final double lng = parseDouble(request.str("longitude"));
		List<Comparator<JsonObject>> order = new ArrayList<Comparator<JsonObject>>();
		if (flag(request, "isNearBy")) {
			order.add(Comparator.comparingDouble(store -> Math.hypot(store.get("lat").getAsDouble() - lat,
					store.get("lng").getAsDouble() - lng)));
		}
		if (flag(request, "isPrice")) {
			order.add(Comparator.comparingDouble(store -> meanPrice(state, store)));
		}
		if (flag(request, "isRating")) {
			order.add(Comparator.comparingDouble(store -> -parseDouble(ReviewServices.vendorRating(state, store))));
		}
		if (flag(request, "isMOV")) {
			order.add(Comparator.comparingDouble(store -> parseDouble(store.get("minOrderValue").getAsString())));
		}
		if (flag(request, "isDeliverTime")) {
			order.add(Comparator.comparingDouble(store -> parseDouble(store.get("delievery").getAsString())));
		}
		// A stable sort by the first flag, then the next ones for ties; no flag keeps the seed order.
		found.sort(order.stream().reduce(Comparator::thenComparing).orElse((a, b) -> 0));
		return found;
	}

	private static List<String> categoryIds(JsonObject store) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement id : store.getAsJsonArray("categoryIds")) {
			ids.add(id.getAsString());
		}
		return ids;
	}

	private static double meanPrice(State state, JsonObject store) {
		double total = 0;
		JsonArray menu = menu(state, store.get("pkStoreId").getAsString());
		for (JsonElement item : menu) {
			total += parseDouble(item.getAsJsonObject().get("itemPrice").getAsString());
		}
		return menu.size() == 0 ? 0 : total / menu.size();
	}

	private static boolean flag(Request request, String key) {
		return request.str(key).equalsIgnoreCase("true");
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double parseDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
