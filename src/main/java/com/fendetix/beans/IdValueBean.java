/*
 * Pairs a stable id with the text shown for it. Lists select by id and display by value.
 */
package com.fendetix.beans;

/**
 * An id and its display text, one entry of a spinner list (categories, states, cities, areas).
 */
public class IdValueBean {
	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
