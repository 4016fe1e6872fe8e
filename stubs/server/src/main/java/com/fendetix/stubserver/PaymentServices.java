/*
 * The stub server's (stubs/server) payment pages under /payment/: the shop's pages for CCAvenue
 * (GetRSA.aspx, which gives the public key, and ccavResponseHandler.aspx, which shows an order's
 * outcome) and a stand-in for CCAvenue's payment page (transaction/initTrans). Billing can't be
 * had here: a payment is "Failure" (unpaid) unless a test has called setPaid(true), and one whose
 * encrypted details can't be read is "Aborted". The outcomes are kept in State.payments, which
 * PlaceOrder checks.
 */
package com.fendetix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

public final class PaymentServices {

	private static volatile boolean paid;

	private final Map<String, String> outcomes;
	private KeyPair keys;

	private PaymentServices(State state) {
		outcomes = state.payments;
	}

	/** For tests only: whether payments from now on are paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	static void register(HttpServer http, State state) {
		http.createContext("/payment/", new PaymentServices(state)::serve);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring("/payment/".length());
		Map<String, String> form = StubServer.readForm(exchange);
		if (page.equals("GetRSA.aspx")) {
			String key = Base64.getEncoder().encodeToString(keys().getPublic().getEncoded());
			html(exchange, key + "\n<html><body></body></html>");
		} else if (page.equals("transaction/initTrans")) {
			String outcome;
			String details;
			try {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, keys().getPrivate());
				details = new String(cipher.doFinal(Base64.getDecoder().decode(form.get("enc_val"))),
						StandardCharsets.UTF_8);
				outcome = paid ? "Success" : "Failure";
			} catch (Exception e) {
				details = "";
				outcome = "Aborted";
			}
			String orderId = String.valueOf(form.get("order_id"));
			outcomes.put(orderId, outcome + " (" + details + ")");
			String target = form.get(outcome.equals("Aborted") ? "cancel_url" : "redirect_url");
			exchange.getResponseHeaders().set("Location", target + "?order_id=" + URLEncoder.encode(orderId, "UTF-8"));
			exchange.sendResponseHeaders(303, -1);
			exchange.close();
		} else if (page.equals("ccavResponseHandler.aspx")) {
			String outcome = outcomes.get(String.valueOf(form.get("order_id")));
			html(exchange, "<html><body><p>Order " + form.get("order_id") + ": "
					+ (outcome == null ? "unknown" : outcome) + "</p></body></html>");
		} else {
			StubServer.send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private synchronized KeyPair keys() throws IOException {
		if (keys == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				keys = generator.generateKeyPair();
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return keys;
	}

	private static void html(HttpExchange exchange, String page) throws IOException {
		StubServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}
}
