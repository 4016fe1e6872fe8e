/*
 * The stub server's (stubs/server) location lists: states, their cities and the areas of a
 * city, from the seed data.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LocationServices {

	private LocationServices() {
	}

	static void register(StubServer server) {
		final State state = server.state;
		server.add("GetAllState", request -> Reply.pascal(true, "", state.seedList("states")));
		server.add("GetCity", request -> {
			JsonArray cities = new JsonArray();
			for (JsonElement city : state.seedList("cities")) {
				if (city.getAsJsonObject().get("stateId").getAsString().equals(request.str("searchword"))) {
					cities.add(city);
				}
			}
			return cities.size() == 0 ? Reply.pascal(false, "No cities found", cities)
					: Reply.pascal(true, "", cities);
		});
		server.add("GetAreaForApp", request -> {
			JsonArray areas = new JsonArray();
			for (JsonElement area : state.seedList("areas")) {
				JsonObject city = cityOf(state, area.getAsJsonObject().get("cityId").getAsString());
				if (city != null && city.get("cityName").getAsString().equalsIgnoreCase(request.str("cityName"))
						&& stateName(state, city).equalsIgnoreCase(request.str("stateName"))) {
					areas.add(area);
				}
			}
			return areas.size() == 0 ? Reply.pascal(false, "No areas found", areas)
					: Reply.pascal(true, "", areas);
		});
	}

	private static JsonObject cityOf(State state, String cityId) {
		for (JsonElement city : state.seedList("cities")) {
			if (city.getAsJsonObject().get("cityId").getAsString().equals(cityId)) {
				return city.getAsJsonObject();
			}
		}
		return null;
	}

	private static String stateName(State state, JsonObject city) {
		for (JsonElement st : state.seedList("states")) {
			if (st.getAsJsonObject().get("stateId").getAsString().equals(city.get("stateId").getAsString())) {
				return st.getAsJsonObject().get("stateName").getAsString();
			}
		}
		return "";
	}
}
