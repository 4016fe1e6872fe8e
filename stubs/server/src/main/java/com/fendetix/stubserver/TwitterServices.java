/*
 * The stub server's (stubs/server) stand-in for Twitter's REST API, which twitter4j reaches
 * through restBaseURL in twitter4j.properties. A signed status update is accepted and answered
 * in twitter4j's status JSON shape, with a new id from the server's counter.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class TwitterServices {

	private TwitterServices() {
	}

	static void register(HttpServer http, final State state) {
		http.createContext("/twitter/1.1/statuses/update.json", exchange -> {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			Map<String, String> form = StubServer.readForm(exchange);
			String text = form.get("status");
			// Any Authorization header that names an oauth_token is accepted here, unlike Twitter,
			// which verifies the OAuth signature.
			if (authorization == null || !authorization.contains("oauth_token=")) {
				error(exchange, 401, 215, "Bad Authentication data.");
			} else if (text == null || text.isEmpty()) {
				error(exchange, 403, 170, "Missing required parameter: status.");
			} else {
				// Only id, id_str, text and created_at are sent, where Twitter's status object
				// also carries the user and entities.
				JsonObject status = new JsonObject();
				String id = state.nextId();
				status.addProperty("id", Long.parseLong(id));
				status.addProperty("id_str", id);
				status.addProperty("text", text);
				status.addProperty("created_at",
						new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
				StubServer.send(exchange, 200, "application/json; charset=utf-8",
						status.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	private static void error(HttpExchange exchange, int httpStatus, int code, String message) throws IOException {
		String body = "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}";
		StubServer.send(exchange, httpStatus, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
