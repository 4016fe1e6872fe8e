/*
 * Login success and failure callbacks; the list field is implicitly static final, shared by all.
 */
package com.fendetix.activity;

import java.util.ArrayList;
import java.util.List;

public interface ILoginResultInterface {

	static List<Object> mLoginHolderObject = new ArrayList<Object>();

	public void onLoginSuccess();

	public void onLoingFailure();
}
