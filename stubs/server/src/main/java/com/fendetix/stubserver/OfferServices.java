/*
 * The stub server's (stubs/server) offers and favourites lists, from the store catalogue
 * (StoreServices): the stores that have an offer, a page at a time and in the city asked for,
 * one store's offers, and the stores a user has marked as favourites (State.favourites).
 */
package com.fendetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Set;

final class OfferServices {

	private OfferServices() {
	}

	static void register(StubServer server) {
		final State state = server.state;
		server.add("GetStoresByOffers", request -> {
			JsonArray offers = new JsonArray();
			int skip = Math.max(0, number(request.str("page"))) * StoreServices.PAGE_SIZE;
			for (JsonElement element : state.seedList("stores")) {
				JsonObject store = element.getAsJsonObject();
				if (hasOffer(store) && (request.str("cityId").isEmpty()
						|| request.str("cityId").equals(store.get("cityId").getAsString()))
						&& skip-- <= 0 && offers.size() < StoreServices.PAGE_SIZE) {
					offers.add(StoreServices.listing(state, store, request.str("userId")));
				}
			}
			return offers.size() == 0 ? Reply.pascal(false, "No offers found", offers) : Reply.pascal(true, "", offers);
		});
		server.add("GetOffersByStore", request -> {
			JsonObject store = StoreServices.store(state, request.str("storeId"));
			JsonArray offers = new JsonArray();
			if (store != null && hasOffer(store)) {
				offers.add(StoreServices.listing(state, store, request.str("userId")));
			}
			return offers.size() == 0 ? Reply.pascal(false, "No offers found", offers) : Reply.pascal(true, "", offers);
		});
		server.add("GetUserFavourites", request -> {
			Set<String> favourites = state.favourites.get(request.str("userId"));
			JsonArray stores = new JsonArray();
			for (String storeId : favourites == null ? Collections.<String>emptySet() : favourites) {
				stores.add(StoreServices.listing(state, StoreServices.store(state, storeId), request.str("userId")));
			}
			return stores.size() == 0 ? Reply.pascal(false, "No favourites yet", stores) : Reply.pascal(true, "", stores);
		});
	}

	private static boolean hasOffer(JsonObject store) {
		return !store.get("offerName").getAsString().isEmpty();
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
