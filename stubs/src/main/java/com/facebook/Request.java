/*
 * Stand-in for the Facebook SDK's Request (com.facebook, SDK 3.x). The Graph API can't be had
 * here: the "me" request answers the account the stand-in Session signed in, and a post is
 * accepted when the session is open with publish_actions, answered with a new post id. The
 * callbacks run on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

public class Request {

	private static int lastPostId;

	private final Session session;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/**
	 * The graph path, parameters and method are ignored, so executeAsync treats every request as a
	 * post. The SDK sends them to the Graph API.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.session = session;
		this.callback = callback;
	}

	/**
	 * Returns void, where the SDK returns a RequestAsyncTask.
	 */
	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		post(new Runnable() {
			public void run() {
				if (session != null && session.isOpened()) {
					callback.onCompleted(session.user, new Response(session.user, null));
				} else {
					callback.onCompleted(null, new Response(null, "The session is not open"));
				}
			}
		});
	}

	public void executeAsync() {
		post(new Runnable() {
			public void run() {
				if (session != null && session.isOpened()
						&& session.getPermissions().contains("publish_actions")) {
					GraphObject post = new GraphObject();
					post.setProperty("id", session.user.getId() + "_" + (++lastPostId));
					callback.onCompleted(new Response(post, null));
				} else {
					callback.onCompleted(new Response(null,
							"The user hasn't authorized the application to perform this action"));
				}
			}
		});
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
