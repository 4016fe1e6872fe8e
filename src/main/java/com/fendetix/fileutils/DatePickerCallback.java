/*
 * Lets a caller receive a picked date, passed back as one String.
 */
package com.fendetix.fileutils;

public interface DatePickerCallback {
	
	public void onDateSetCallBack(String date);

}
