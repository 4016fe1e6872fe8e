/*
 * The stub server's (stubs/server) feedback services: the feedback categories, from the seed
 * data, and the feedback sent on an order or through "contact us", kept in State.feedback with
 * its photo.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FeedbackServices {

	private FeedbackServices() {
	}

	static void register(StubServer server) {
		final State state = server.state;
		server.add("GetFeedbackCategory", request -> Reply.pascal(true, "", state.seedList("feedbackCategories")));
		server.add("SendFeedback", request -> {
			JsonObject category = null;
			for (JsonElement each : state.seedList("feedbackCategories")) {
				if (each.getAsJsonObject().get("categoryID").getAsString().equals(request.str("categoryId"))) {
					category = each.getAsJsonObject();
				}
			}
			if (category == null) {
				return Reply.pascal(false, "Please choose what your feedback is about", new JsonObject());
			}
			if (request.str("description").trim().isEmpty()) {
				return Reply.pascal(false, "Please write your feedback", new JsonObject());
			}
			JsonObject feedback = request.body.deepCopy();
			feedback.addProperty("feedbackId", state.nextId());
			if (!request.files.isEmpty()) {
				feedback.addProperty("image", state.saveImage(request.files.get(0)));
			}
			state.feedback.add(feedback);
			return Reply.pascal(true, "Thank you. Your feedback about "
					+ category.get("categoryName").getAsString().toLowerCase() + " has been received (number "
					+ feedback.get("feedbackId").getAsString() + ").", feedback);
		});
	}
}
