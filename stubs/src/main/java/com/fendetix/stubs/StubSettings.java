/*
 * Settings of the stand-ins in stubs/ (the accounts the sign-in stand-ins sign in): a system
 * property of the same name, else the line in stubs.properties on the class path. An empty
 * value counts as unset.
 */
package com.fendetix.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class StubSettings {

	private static Properties file;

	private StubSettings() {
	}

	/** The setting's value, or null when it is unset or empty. */
	public static synchronized String get(String name) {
		if (file == null) {
			file = new Properties();
			InputStream in = StubSettings.class.getResourceAsStream("/stubs.properties");
			try {
				if (in != null) {
					file.load(in);
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String value = System.getProperty(name, file.getProperty(name));
		return value == null || value.trim().length() == 0 ? null : value.trim();
	}
}
