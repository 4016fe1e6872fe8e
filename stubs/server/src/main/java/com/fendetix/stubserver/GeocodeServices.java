/*
 * The stub server's (stubs/server) replacement for the geocoding service the app asks for
 * addresses and positions, at /maps/api/geocode/json. It answers in the service's JSON shape
 * ({"status", "results": [{"formatted_address", "geometry": {"location", "viewport"}}]}) from
 * the seed's places, one per area: "address=..." gives the places that match the most of area,
 * city, state and postal code; "latlng=lat,lng" gives the nearest place.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class GeocodeServices implements HttpHandler {

	private final State state;

	GeocodeServices(State state) {
		this.state = state;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		JsonArray results = new JsonArray();
		String status = "OK";
		try {
			// Only latlng and address are read. The key parameter is ignored in this stub, unlike
			// the public Geocoding API, which answers REQUEST_DENIED without a valid key.
			if (query.containsKey("latlng")) {
				String[] position = query.get("latlng").split(",");
				results.add(nearest(Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim())));
			} else if (query.containsKey("address")) {
				results = matching(query.get("address").toLowerCase());
			} else {
				status = "INVALID_REQUEST";
			}
		} catch (RuntimeException e) {
			status = "INVALID_REQUEST";
		}
		if (status.equals("OK") && results.size() == 0) {
			status = "ZERO_RESULTS";
		}
		JsonObject reply = new JsonObject();
		reply.add("results", results);
		reply.addProperty("status", status);
		StubServer.send(exchange, 200, "application/json; charset=utf-8",
				reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject nearest(double lat, double lng) {
		JsonObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (JsonElement place : state.seedList("places")) {
			JsonObject p = place.getAsJsonObject();
			double dLat = p.get("lat").getAsDouble() - lat;
			double dLng = (p.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
			if (dLat * dLat + dLng * dLng < bestDistance) {
				bestDistance = dLat * dLat + dLng * dLng;
				best = p;
			}
		}
		return result(best);
	}

	/** The places with the most of their area, city, state and postal code in the text. */
	private JsonArray matching(String text) {
		JsonArray results = new JsonArray();
		int bestScore = 1;
		for (JsonElement place : state.seedList("places")) {
			String[] names = names(place.getAsJsonObject());
			int score = 0;
			for (String name : names) {
				score += text.contains(name.toLowerCase()) ? 1 : 0;
			}
			if (score > bestScore) {
				bestScore = score;
				results = new JsonArray();
			}
			if (score == bestScore) {
				results.add(result(place.getAsJsonObject()));
			}
		}
		return results;
	}

	/** Area, city, state and postal code of a place. */
	private String[] names(JsonObject place) {
		JsonObject area = find("areas", "areaId", place.get("areaId").getAsString());
		JsonObject city = find("cities", "cityId", area.get("cityId").getAsString());
		JsonObject st = find("states", "stateId", city.get("stateId").getAsString());
		return new String[] { area.get("areaName").getAsString(), city.get("cityName").getAsString(),
				st.get("stateName").getAsString(), place.get("postalCode").getAsString() };
	}

	private JsonObject find(String list, String key, String value) {
		for (JsonElement item : state.seedList(list)) {
			if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
				return item.getAsJsonObject();
			}
		}
		throw new IllegalStateException("seed.json has no " + list + " entry " + value);
	}

	private JsonObject result(JsonObject place) {
		String[] names = names(place);
		double lat = place.get("lat").getAsDouble();
		double lng = place.get("lng").getAsDouble();
		JsonObject viewport = new JsonObject();
		// Here the viewport is always a fixed 0.01-degree box around the place, while the public
		// service sizes it to fit the result.
		viewport.add("northeast", position(lat + 0.01, lng + 0.01));
		viewport.add("southwest", position(lat - 0.01, lng - 0.01));
		JsonObject geometry = new JsonObject();
		geometry.add("location", position(lat, lng));
		geometry.add("viewport", viewport);
		JsonObject result = new JsonObject();
		result.addProperty("formatted_address",
				names[0] + ", " + names[1] + ", " + names[2] + " " + names[3] + ", India");
		result.add("geometry", geometry);
		return result;
	}

	private static JsonObject position(double lat, double lng) {
		JsonObject position = new JsonObject();
		position.addProperty("lat", lat);
		position.addProperty("lng", lng);
		return position;
	}
}
