/*
 * Replacement for the app's back-end server, which can't be had: a small HTTP server with its
 * state in memory, seeded from seed.json beside it. It answers the service names the app posts
 * to under /service/, serves images under /images/ (seed art and uploads) and the static pages
 * under /pages/, and stands in for Twitter's REST API under /twitter/ (TwitterServices) and the
 * payment pages under /payment/ (PaymentServices). Start it with `mvn -q test-compile exec:java`
 * (port 8321, or the first argument); tests start it in their own process with
 * StubServer.start(port).
 */
package com.fendetix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** 8321, or the system property fendetix.stub.port. */
	public static final int DEFAULT_PORT = Integer.getInteger("fendetix.stub.port", 8321);

	/** One service: the request in, the reply (an envelope made by Reply) out. */
	public interface Service {
		Object handle(Request request) throws Exception;
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static StubServer running;
	private static volatile boolean down;

	final State state;
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final HttpServer http;

	public StubServer(int port) throws IOException {
		state = new State(readSeed());
		LocationServices.register(this);
		AccountServices.register(this);
		FeedbackServices.register(this);
		StoreServices.register(this);
		OrderServices.register(this);
		ReviewServices.register(this);
		TimelineServices.register(this);
		OfferServices.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/service/", this::serve);
		http.createContext("/images/", this::serveImage);
		http.createContext("/pages/", this::servePage);
		http.createContext("/maps/api/geocode/json", new GeocodeServices(state));
		TwitterServices.register(http, state);
		PaymentServices.register(http, state);
	}

	/** Starts the server on the port, or returns the one already running in this process. */
	public static synchronized StubServer start(int port) throws IOException {
		if (running == null) {
			running = new StubServer(port);
			running.http.start();
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("Stub server on http://localhost:" + port + "/");
	}

	/** For tests only: whether the services from now on answer as a server that is down (HTTP 503). */
	public static void setDown(boolean value) {
		down = value;
	}

	public State getState() {
		return state;
	}

	void add(String name, Service service) {
		services.put(name, service);
	}

	private static JsonObject readSeed() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("seed.json");
		try {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			if (down) {
				send(exchange, 503, "text/plain", new byte[0]);
				return;
			}
			String name = exchange.getRequestURI().getPath().substring("/service/".length());
			Service service = services.get(name);
			if (service == null) {
				send(exchange, 404, "text/plain", ("No service " + name).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Request request = new Request(exchange, readAll(exchange.getRequestBody()));
			Object reply;
			synchronized (state) {
				reply = service.handle(request);
			}
			send(exchange, 200, "application/json; charset=utf-8",
					GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveImage(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/images/".length());
		byte[] image = state.image(name);
		if (image == null) {
			InputStream in = StubServer.class.getResourceAsStream("images/" + name);
			image = in == null ? null : readAll(in);
		}
		if (image == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", image);
		}
	}

	private void servePage(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/pages/".length());
		InputStream in = name.contains("/") ? null : StubServer.class.getResourceAsStream("pages/" + name);
		if (in == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, "text/html; charset=utf-8", readAll(in));
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The form fields of a request: those of its address's query and of its form body. */
	static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		for (String text : new String[] { exchange.getRequestURI().getRawQuery(), body }) {
			for (String pair : text == null ? new String[0] : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return form;
	}

	/** Reads the stream to its end and closes it. */
	static byte[] readAll(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}
