/*
 * Listener through which FBImPlmentation reports login, profile data, posting and logout results
 * to its registered caller.
 */
package com.fendetix.facebook;

import com.facebook.Session;

public interface FB_Callback {

	public void onLogin(Session session);

	public void onUserData(FBBean info);

	public void onLoginForShareData();

	public void onAuthFailiure();
	
	public void onPost(boolean status, String message);

	public void onLogout(boolean status);

	public void onFriendRequest(boolean status);

}
