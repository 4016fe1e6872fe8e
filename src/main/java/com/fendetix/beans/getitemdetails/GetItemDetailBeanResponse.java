/*
 * Wraps the reply of the store detail service. The field is named Result to match the reply's key.
 */
package com.fendetix.beans.getitemdetails;

/**
 * Reply of the store detail service; Result holds the store.
 */
public class GetItemDetailBeanResponse {
	private GetItemDetailBeanResult Result;

	public GetItemDetailBeanResult getResult() {
		return Result;
	}
}
