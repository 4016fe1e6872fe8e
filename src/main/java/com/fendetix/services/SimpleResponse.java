/*
 * Holds a reply's success flag and message; Gson fills the capitalized fields by matching key
 * names.
 */
package com.fendetix.services;

/** A reply with only the success flag and the message, read by Gson. */
public class SimpleResponse {

	private boolean Success;
	private String Message;

	public boolean isSuccess() {
		return Success;
	}

	public String getMessage() {
		return Message;
	}
}
