/*
 * Installs a TLS socket factory, built with the platform's default key and trust managers, as the
 * default for every later HttpsURLConnection.
 */
package com.fendetix.rest;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/** Sets up the secured (TLS) connections that the app's HTTP calls use. */
public class RestClient {

	public static void prepareSecuredHttpClient() throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, null, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}
}
