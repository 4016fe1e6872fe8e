/*
 * Stand-in for the Facebook SDK's Response (com.facebook, SDK 3.x): the stand-in Request's
 * answer, a graph object or an error.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, String errorMessage) {
		this.graphObject = graphObject;
		this.error = errorMessage == null ? null : new FacebookRequestError(errorMessage);
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response: graphObject: " + graphObject + ", error: "
				+ (error == null ? null : error.getErrorMessage()) + "}";
	}
}
