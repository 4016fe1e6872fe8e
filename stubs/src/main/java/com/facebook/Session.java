/*
 * Stand-in for the Facebook SDK's Session (com.facebook, SDK 3.x). The sign-in service can't be
 * had here: opening a session signs in the account that stubs.properties (or the system
 * properties fendetix.facebook.id, first_name, last_name, email) describes, and fails when no id
 * is set. There is no login screen; the status callback runs on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;
import com.fendetix.stubs.StubSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {

	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private StatusCallback callback;
	private final List<String> permissions = new ArrayList<String>();
	private String accessToken;
	private Date expirationDate;
	GraphUser user;

	/** Told of each change of the session's state. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public Session build() {
			return new Session();
		}
	}

	public static class OpenRequest {

		private StatusCallback callback;
		private List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static class NewPermissionsRequest {

		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void openForRead(OpenRequest request) {
		open(request);
	}

	/**
	 * Read and publish opens act alike here, granting whatever permissions the request lists.
	 */
	public void openForPublish(OpenRequest request) {
		open(request);
	}

	/** Grants the permissions to the signed-in account and tells the session's callback. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (isOpened()) {
			permissions.addAll(request.permissions);
		}
		report(null);
	}

	/** The stand-in shows no login screen, so no activity result belongs to it. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Tells the status callback nothing, where the SDK reports the CLOSED state to its callbacks.
	 */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
		expirationDate = null;
		permissions.clear();
		user = null;
	}

	/**
	 * No state check is made, so an open or closed session simply opens again; the SDK throws
	 * UnsupportedOperationException when a session that is not new is opened.
	 */
	private void open(OpenRequest request) {
		callback = request.callback;
		String id = StubSettings.get("fendetix.facebook.id");
		if (id == null) {
			state = SessionState.CLOSED_LOGIN_FAILED;
			report(new Exception("No Facebook account is set (fendetix.facebook.id)"));
			return;
		}
		user = new GraphUser();
		user.setProperty("id", id);
		user.setProperty("first_name", StubSettings.get("fendetix.facebook.first_name"));
		user.setProperty("last_name", StubSettings.get("fendetix.facebook.last_name"));
		user.setProperty("email", StubSettings.get("fendetix.facebook.email"));
		permissions.clear();
		permissions.addAll(request.permissions);
		accessToken = UUID.randomUUID().toString();
		expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME);
		state = SessionState.OPENED;
		report(null);
	}

	private void report(final Exception exception) {
		final StatusCallback target = callback;
		final SessionState reported = state;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					target.call(Session.this, reported, exception);
				}
			});
		}
	}
}
