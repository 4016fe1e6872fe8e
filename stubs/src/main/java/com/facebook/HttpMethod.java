/*
 * Stand-in for the Facebook SDK's HttpMethod (com.facebook, SDK 3.x).
 */
package com.facebook;

/**
 * The SDK's HttpMethod also has GET and DELETE.
 */
public enum HttpMethod {
	POST
}
