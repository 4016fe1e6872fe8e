/*
 * Replacement for CCAvenue's ServiceHandler (com.avenues.lib.utility): sends form parameters
 * to an address and returns the reply text. The payment pages it reaches here are the stub
 * server's (stubs/server, PaymentServices).
 */
package com.avenues.lib.utility;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class ServiceHandler {

	private static final int GET = 1;
	private static final int POST = 2;

	/** Returns the reply text, or null when the address can't be reached. */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(method == GET ? url + "?" + query : url)
					.openConnection();
			if (method == POST) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
