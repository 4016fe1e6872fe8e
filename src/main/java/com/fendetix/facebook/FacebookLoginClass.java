/*
 * Connects FBImPlmentation to the app's screens. Each constructor registers this object as the
 * shared instance's listener and stores either login context or share content. facebookLogin
 * starts CheckSession, and the resulting callbacks either turn the profile into a User for
 * NewLoginActivity or build a post bundle for publishFeedDialog. A progress dialog shows while the
 * profile loads and is dismissed when it arrives.
 */
package com.fendetix.facebook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.Session;
import com.facebook.android.Facebook;
import com.fendetix.activity.NewLoginActivity;
import com.fendetix.utils.User;

public class FacebookLoginClass implements FB_Callback {

	FBImPlmentation fbImpl;

	private SocialLoginCallback mCallback;

	String mImageURLString = "", mPhotoTypeString = "", mshareString = "";

	private String mShareLink;

	private String from;

	private final String KEY_IMAGE = "image";

	Facebook facebook = null;
	Context context;
	private ProgressDialog mConnectionProgressDialog;
	private Fragment mFragment;

	public FacebookLoginClass(Context con, String from) {

		context = con;
		this.from = from;
		// Registering here makes this object the one that receives every later callback until
		// another FacebookLoginClass is built.
		fbImpl = FBImPlmentation.getInstance(context, this);

		mConnectionProgressDialog = new ProgressDialog(con);
	}

	public FacebookLoginClass(Context con, String from, Fragment fragment) {
		context = con;
		this.from = from;
		mFragment = fragment;
		fbImpl = FBImPlmentation.getInstance(context, this);
		mConnectionProgressDialog = new ProgressDialog(con);

	}

	public FacebookLoginClass(Context con, String shareString, String ShareL) {

		context = con;
		fbImpl = FBImPlmentation.getInstance(context, this);

		mshareString = shareString;
		mShareLink = ShareL;
		mConnectionProgressDialog = new ProgressDialog(con);

	}

	public FacebookLoginClass(Context con, String pic_link, String imageink,
			String shareString) {

		context = con;
		fbImpl = FBImPlmentation.getInstance(context, this);

		mImageURLString = pic_link;
		mPhotoTypeString = imageink;
		mshareString = shareString;
		mConnectionProgressDialog = new ProgressDialog(con);

	}

	/**
	 * The flag and user-data arguments are not stored; only the context is kept.
	 */
	public FacebookLoginClass(Context con, boolean send_friend_list_to_server,
			String mUserData) {

		context = con;
		fbImpl = FBImPlmentation.getInstance(context, this);
		mConnectionProgressDialog = new ProgressDialog(con);

	}

	public void setCallback(SocialLoginCallback value) {
		mCallback = value;
	}

	/**
	 * Passing true asks for read permissions and a profile fetch; false asks for publish
	 * permissions to share.
	 */
	public void facebookLogin(boolean status) {

		fbImpl.CheckSession(status, null);

	}

	public void facebookLogout() {
		try {

			fbImpl.fbLogout();
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Reports success with a null object and type 1 before the profile is fetched; only a
	 * missing-resource exception is caught here.
	 */
	@Override
	public void onLogin(final Session session) {

		try {
			if (mCallback != null) {
				mCallback.onSocialLoginSuccess(null, 1);
			}
			mConnectionProgressDialog.setMessage("Please wait...");
			mConnectionProgressDialog.show();
			fbImpl.getDataFromFB(session);

		} catch (Resources.NotFoundException e) {

			e.printStackTrace();

		}

	}

	@Override
	public void onLoginForShareData() {
		try {
			mConnectionProgressDialog.dismiss();
			Log.e("facebook.", "Login for share data..");
			Bundle bundle;
			bundle = new Bundle();
			bundle.putString("message", mshareString);

			// For an image share the text doubles as the post name, and the image URL is attached
			// as the link when non-empty; otherwise the stored share link is attached. No "my_key"
			// entry is added, so publishFeedDialog posts to the feed.
			if (mPhotoTypeString.equalsIgnoreCase(KEY_IMAGE)) {
				bundle.putString("name", mshareString);

				if (!mImageURLString.equalsIgnoreCase(""))
					bundle.putString("link", mImageURLString);
			} else {

				bundle.putString("link", mShareLink);

			}

			fbImpl.publishFeedDialog(bundle);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onAuthFailiure() {
		Log.e("facebook.", "Authentication fail for login in facebook...");

	}

	/**
	 * Copies the FBBean into a User with social type "1" and a profile-picture URL built from the
	 * user ID, then closes the progress dialog.
	 */
	@Override
	public void onUserData(FBBean fbUserDataBean) {

		try {
			Log.d("facebook", fbUserDataBean.getFirstName() + ","
					+ fbUserDataBean.getMailId());

			String registration_token = fbUserDataBean.getAccessToken();

			User userSocial = new User();
			userSocial.setAuth_token(registration_token);
			userSocial.setSocial_id(fbUserDataBean.getUserID());
			userSocial.setSocial_type("1");
			userSocial.setFirstName(fbUserDataBean.getFirstName());
			userSocial.setLastName(fbUserDataBean.getLastName());
			userSocial.setEmail(fbUserDataBean.getMailId());
			userSocial.setUsername(fbUserDataBean.getUserName());
			String url = "https://graph.facebook.com/"
					+ fbUserDataBean.getUserID() + "/picture?type=large";
			userSocial.setUserImage(url);
			userSocial.setGender(fbUserDataBean.getUserSex());
			mConnectionProgressDialog.dismiss();

			// Only objects built with a from value of "login" pass the User on, and the context
			// must then be a NewLoginActivity for the cast to succeed.
			if (from.equalsIgnoreCase("login") && context != null)
				((NewLoginActivity) context)
						.afterFetchingFacebookData(userSocial);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onPost(boolean status, String message) {

	}

	@Override
	public void onFriendRequest(boolean status) {

	}

	@Override
	public void onLogout(boolean status) {

		Log.e("TAG", "Logout status:: " + status);

	}

}
