/*
 * A request to the stub server (stubs/server): its JSON body, from a JSON post or from the
 * "json" part of a multipart upload, and the uploaded files.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Request {

	/** One uploaded file. */
	public static class Upload {
		public final String fileName;
		public final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	public final JsonObject body;
	public final List<Upload> files = new ArrayList<Upload>();
	/** The address the client used to reach this server, such as "http://localhost:8321/". */
	public final String baseUrl;

	Request(HttpExchange exchange, byte[] content) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		baseUrl = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/";
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String json = "{}";
		if (type != null && type.startsWith("multipart/form-data")) {
			json = readMultipart(content, "--" + type.substring(type.indexOf("boundary=") + 9).trim());
		} else if (content.length > 0) {
			json = new String(content, StandardCharsets.UTF_8);
		}
		JsonElement parsed = JsonParser.parseString(json);
		body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
	}

	private String readMultipart(byte[] content, String boundary) {
		String json = "{}";
		String text = new String(content, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String value = part.substring(headerEnd + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			int fileName = headers.indexOf("filename=\"");
			if (fileName >= 0) {
				files.add(new Upload(headers.substring(fileName + 10, headers.indexOf('"', fileName + 10)), bytes));
			} else if (headers.contains("name=\"json\"")) {
				json = new String(bytes, StandardCharsets.UTF_8);
			}
		}
		return json;
	}

	/** The body's value for key as text, or "" when it is missing or null. */
	public String str(String key) {
		JsonElement value = body.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
