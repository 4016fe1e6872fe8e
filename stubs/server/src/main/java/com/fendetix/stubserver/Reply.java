/*
 * The stub server's (stubs/server) two reply envelopes: Success/Message/Result for the store
 * and account services, success/message/data for the social ones.
 */
package com.fendetix.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

	private Reply() {
	}

	public static Map<String, Object> pascal(boolean success, String message, Object result) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("Success", success);
		reply.put("Message", message);
		reply.put("Result", result);
		return reply;
	}

	public static Map<String, Object> lower(boolean success, String message, Object data) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", success);
		reply.put("message", message);
		reply.put("data", data);
		return reply;
	}
}
