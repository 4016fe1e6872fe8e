/*
 * Holds four public fields that callers read and write directly, with no accessors.
 */
package com.fendetix.beans;

public class CommonBeanResponse {
	public boolean Success;
	public String Message;
	public String Result;
	public String AppVersion;
}
