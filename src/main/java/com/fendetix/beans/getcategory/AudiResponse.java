/*
 * Wraps the reply of the cinema audi service. The capital R in Result matches the reply's key.
 */
package com.fendetix.beans.getcategory;

import java.util.ArrayList;

/**
 * Reply of the cinema audi service; Result holds the audis.
 */
public class AudiResponse {
	private ArrayList<AudiBean> Result;

	public ArrayList<AudiBean> getResult() {
		return Result;
	}
}
