/*
 * Callback for screens told when a social login or share completes, identified by integer type
 * keys.
 */
package com.fendetix.facebook;

import com.fendetix.utils.UserSocial;

public interface SocialLoginCallback {

	public abstract void onSocialLoginSuccess(UserSocial object, int LOGIN_TYPE_KEY);
	public abstract void onSocialSharingSuccess(int SHARING_TYPE_KEY);
}
