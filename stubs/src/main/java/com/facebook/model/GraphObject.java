/*
 * Stand-in for the Facebook SDK's GraphObject (com.facebook.model, SDK 3.x): the properties of
 * a Graph API object.
 */
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

/**
 * In the SDK this is an interface, made through GraphObject.Factory.
 */
public class GraphObject {

	private final Map<String, Object> properties = new HashMap<String, Object>();

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	@Override
	public String toString() {
		return properties.toString();
	}
}
