/*
 * Wraps the Facebook SDK session flow behind one shared instance. Callers get it through
 * getInstance and call CheckSession to open or reuse the active session with read or publish
 * permissions. Results come back through the FB_Callback listener. After a read login,
 * getDataFromFB loads the current user's profile into an FBBean; after a publish login,
 * publishFeedDialog posts a bundle to the feed or photos edge. The static activity, the listener
 * and the isDataFetch flag are shared state that each getInstance or CheckSession call overwrites.
 */
package com.fendetix.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FBImPlmentation {

	private FB_Callback mInterface;
	/**
	 * Static, so the last Context passed to getInstance is used for every session build and
	 * permission request, and it must be an Activity or the cast in getInstance throws.
	 */
	private static Activity activity;
	private static FBImPlmentation fbImpl;
	private Bundle postParams;
	public static  List<String> READ_PERMISSIONS = Arrays.asList(
	        "email", "read_friendlists");
	public List<String> WRITE_PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Set by getDataFromFB before the profile request, so it holds the token of the last session
	 * whose data was fetched.
	 */
	public static String Access_Token="";
	

	/**
	 * Each call replaces the listener, so only the most recent caller receives callbacks from the
	 * single shared instance.
	 */
	public static FBImPlmentation getInstance(Context con, FB_Callback listnr) {

		activity = (Activity) con;
		if (fbImpl == null) {
			fbImpl = new FBImPlmentation();
		}
		fbImpl.mInterface = listnr;

		return fbImpl;
	}

	/**
	 * Closes the session and clears its cached token, drops the active session, then reports
	 * onLogout(true); on an exception the trace is printed and no callback is sent.
	 */
	public void fbLogout() {
		try {

			if (Session.getActiveSession() != null) {
				Session.getActiveSession().closeAndClearTokenInformation();

			}
			Session.setActiveSession(null);

			mInterface.onLogout(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the branch after login: true routes to onLogin for a profile fetch, false to
	 * onLoginForShareData for posting; both CheckSession and mFBCallback read it.
	 */
	boolean isDataFetch = false;

	public void CheckSession(boolean datafetch, Bundle bun) {

		try {
			fbImpl.isDataFetch = datafetch;
			postParams=bun;
			Session currentSession = Session.getActiveSession();
			// A missing or closed session is replaced, so the isOpened check below always has a
			// session to test.
			if (currentSession == null || currentSession.getState().isClosed()) {
				Session session = new Session.Builder(activity).build();
				Session.setActiveSession(session);
				currentSession = session;
			}

			// An already open session skips the login UI and fires the listener at once, with the
			// same branching as mFBCallback.
			if (currentSession.isOpened()) {

				Log.e("VIP", "token expiray is"
						+ currentSession.getExpirationDate());

				if (isDataFetch) {

					mInterface.onLogin(currentSession);
				} else {
					mInterface.onLoginForShareData();

				}
			} else if (!currentSession.isOpened()) {

				// SSO_WITH_FALLBACK tries the installed app first and falls back to a web dialog;
				// the outcome arrives later in mFBCallback.
				Session.OpenRequest op = new Session.OpenRequest(activity);
				op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);

				op.setCallback(mFBCallback);

				// A read login asks for READ_PERMISSIONS and a share login for WRITE_PERMISSIONS;
				// each branch builds and activates a fresh session before opening it.
				if (isDataFetch) {
					op.setPermissions(READ_PERMISSIONS);
					Session session = new Session.Builder(activity).build();
					Session.setActiveSession(session);
					session.openForRead(op);

				}

				else {
					op.setPermissions(WRITE_PERMISSIONS);
					Session session = new Session.Builder(activity).build();
					Session.setActiveSession(session);
					session.openForPublish(op);

				}

			}
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Runs on every session state change; only an opened state without an exception reaches the
	 * listener, so failed or cancelled logins produce no callback here.
	 */
	Session.StatusCallback mFBCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			try {
				if (state.isOpened() && exception == null) {

					List<String> facebookPermissionArray = session
							.getPermissions();

					Log.e("token is", "token expiray is"
							+ session.getExpirationDate());

					for (int i = 0; i < facebookPermissionArray.size(); i++) {
						Log.e("asd", "asd" + facebookPermissionArray.get(i));
					}

					if (isDataFetch) {

						mInterface.onLogin(session);
					} else {
						mInterface.onLoginForShareData();

					}

				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * The profile arrives asynchronously; onUserData fires only when a user object is returned,
	 * with each absent field stored as an empty string.
	 */
	public void getDataFromFB(Session session) {
		
			Access_Token = session.getAccessToken();
		
		
		Request.executeMeRequestAsync(session,
				new Request.GraphUserCallback() {
					
					public void onCompleted(final GraphUser user, Response response) {
						
						try {
						
							if (user != null) {
								
								FBBean userDataBean = new FBBean();
								
								if(Access_Token != null  &&  !Access_Token.equals(null))
						        	
									userDataBean.setAccessToken(Access_Token);
						        else 
						        	userDataBean.setAccessToken("");
						
						        
								if (user.getUsername() != null && !user.getUsername().equals(null)) 
									userDataBean.setUserName(user.getUsername());
					        	else
					        		userDataBean.setUserName("");
								
								
							    if (user.getFirstName() != null && !user.getFirstName().equals(null))
							    	
						    	    userDataBean.setFirstName(user.getFirstName());
							    else
							    	userDataBean.setFirstName("");
						    	
							 
							    if (user.getLastName() != null && !user.getLastName().equals(null))
						    	
							    	userDataBean.setLastName(user.getLastName()); 
							    else 
							    	userDataBean.setLastName("");
						    	
								 
							 	if (user.getMiddleName() != null && !user.getMiddleName().equals(null))
							 	
						    	    userDataBean.setMiddleName(user.getMiddleName()); 
							 	else
							 		userDataBean.setMiddleName("");
						    	
							 	 
							 	if (user.getProperty("email") != null && !user.getProperty("email").equals(null))
							 	
							 		userDataBean.setMailId(user.getProperty("email").toString()); 
							 	else
							 		userDataBean.setMailId("");
						    	
							 
							 	if (user.getId() != null && !user.getId().equals(null))
							 	
							 		userDataBean.setUserID(user.getId()); 
							 	else
							 		userDataBean.setUserID("");
							 		
							 	
								mInterface.onUserData(userDataBean);
								
							}
						
						} catch (Exception e) {
							
							e.printStackTrace();

						}
					}
				});

	}
	
	/**
	 * Returns true when every element of subset is in superset, stopping at the first missing one,
	 * so an empty subset gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {

			if (!superset.contains(string))
				return false;
		}

		return true;
	}


	/**
	 * The bundle becomes the POST parameters, and a null bundle only logs. Without publish_actions
	 * this call requests that permission and returns without posting.
	 */
	public void publishFeedDialog(Bundle bundle) {

		try {

			if (bundle != null) {

				String URL;

				// the "my_key" marker selects a photo upload instead of a feed post
				if (bundle.containsKey("my_key")) {

					// Removed so the marker is not sent as a post parameter.
					bundle.remove("my_key");

					URL = "me/photos";

				} else {

					URL = "me/feed";

				}

				Session s = Session.getActiveSession();

				if (!s.getPermissions().contains("publish_actions")) {

					Session.NewPermissionsRequest reauthRequest = new Session.NewPermissionsRequest(
							activity, WRITE_PERMISSIONS);

					s.requestNewPublishPermissions(reauthRequest);

				} else {

					Request request = new Request(s, URL, bundle, HttpMethod.POST,
							new Request.Callback() {

								public void onCompleted(Response response) {

									Log.e("res", "res" + response);

									// A response carrying a graph object counts as success;
									// otherwise the error's message is passed to onPost.
									if (response.getGraphObject() != null) {

										mInterface.onPost(
												true,
												"success");
									} else {
										mInterface.onPost(
											
												false,
												response.getError()
														.getErrorMessage());

									}

								}

							});
					
					request.executeAsync();

				}

			} else {

				Log.e("facebook.", "No data  for share data..");

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
