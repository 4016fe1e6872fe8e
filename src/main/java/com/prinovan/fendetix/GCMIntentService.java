/*
 * Receives push messages from Google Cloud Messaging and turns each new one into either an in-app
 * message or a system notification. onMessage reads the "payload" extra as JSON, parses its "aps"
 * member as a second JSON string, and copies alert, Tag, notificationId, vendorId and orderId into
 * instance fields. The later steps read those fields rather than taking them as arguments, so they
 * must run in that order on one message. checkExisting looks the id up in the push database and,
 * only for an unseen id with pushes enabled, stores it and calls sendNotification. onRegistered
 * saves the registration id in the default preferences.
 */
package com.prinovan.fendetix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.fendetix.activity.BaseActivity;
import com.fendetix.activity.SplashActivity;
import com.fendetix.db.JDPushDatabase;
import com.fendetix.utils.JDConstants;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	String mPushMessage;
	String mPushCategId = "0";
	String mPushType = "0";
	/**
	 * Written only to the log; the id actually passed to notify comes from the counter stored
	 * under NOTIFICATION_PREF.
	 */
	public static int NOTIFICATION_ID = 12345;
	/**
	 * Preference key of a counter raised by one for every posted notification, so each gets its
	 * own notify id and PendingIntent request code.
	 */
	private static final String NOTIFICATION_PREF = "notification_pref";
	private SharedPreferences mSharedPrefsUser;
	/**
	 * Set by the constructor and again by onMessage to the latest instance; getGCMReceiver returns
	 * null until a service has been constructed.
	 */
	private static GCMIntentService mGCMReceiver;
	String mVendorId = "0";
	String mOrderID = "0";

	public static GCMIntentService getGCMReceiver() {
		return mGCMReceiver;
	}

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		mGCMReceiver = this;
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("onError PUSH::", "" + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		try {

			// Must be loaded before checkExisting, which reads the push-enabled flag from it.
			mSharedPrefsUser = PreferenceManager.getDefaultSharedPreferences(this);
			if (mGCMReceiver == null) {
				mGCMReceiver = this;
			}

			String pushmsg = intent.getExtras().toString();

			Log.e("Push Message:", pushmsg);
			// The extra is JSON whose "aps" member is read as a string and parsed again; a missing
			// key throws JSONException, caught below, so no notification is shown.
			mPushMessage = intent.getStringExtra("payload");
			JSONObject mPushArgsObject = new JSONObject(mPushMessage);
			String payloadString = mPushArgsObject.getString("aps");
			JSONObject payloadJsonObject = new JSONObject(payloadString);

			mPushMessage = payloadJsonObject.getString("alert");
			mPushType = payloadJsonObject.getString("Tag");
			Log.e("message", mPushMessage);

			mPushCategId = payloadJsonObject.getString("notificationId");
			
			mVendorId = payloadJsonObject.getString("vendorId");
			mOrderID = payloadJsonObject.getString("orderId");
			Log.e("cateId", mPushCategId+mVendorId+mOrderID);
			Log.e("mType", mPushType);
			// Deduplicates by notificationId before anything is stored or shown.
			checkExisting(mPushCategId);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Counts the rows returned for the id; any row means this push was already handled. Example: a
	 * second push with id "7" finds the row stored by the first, count becomes 1, and nothing is
	 * inserted or shown.
	 */
	private void checkExisting(String infoId) {
		try {
			JDPushDatabase database = new JDPushDatabase(this);
			database.open();
			Cursor resultcr = database
					.fetchChatListViewCountFromTable(infoId);
			int count = 0;
			if (resultcr != null) {
				if (resultcr.moveToFirst()) {
					do {
						String result = resultcr.getString(0);
						Log.e("fetchRightMenuViewCountFromTable  ", result
								+ " : ");
						count++;
					} while (resultcr.moveToNext());
				}
				if (resultcr != null && !resultcr.isClosed()) {
					resultcr.close();
				}
			}

			// Closed after the lookup and reopened only if an insert is needed.
			database.close();

			if (count <= 0) {
				// Pushes count as enabled when the key has never been written.
				boolean isPushOn = mSharedPrefsUser.getBoolean(
						"ispushinfoenabledprefkey", true);
				if (isPushOn) {
					database.open();
					// Recording the id here makes later pushes with the same notificationId find a
					// row and be skipped.
					database.insertInTableOption(mPushMessage, mPushCategId,
							"1");
					database.close();

					sendNotification(mPushMessage, mPushCategId, mPushType, mVendorId, mOrderID);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When BaseActivity's current instance exists and reports itself visible, the message goes to
	 * that activity through the Handler instead of the notification tray.
	 */
	private void sendNotification(String msg, String catId, String Type, String mVendorId, String mOrderID) {
		BaseActivity base = BaseActivity.getBaseActivity();
		boolean isVisible = base != null && base.isActivityVisible();

		if (base != null && isVisible) {
			mBaseActivityPushHandler.sendEmptyMessage(0);
		} else {
			postNotification(msg, catId, Type, mVendorId, mOrderID);
		}
	}

	private void postNotification(String msg, String catId, String type, String mVendorId, String mOrderID) {

		// Example: a stored value of 4 becomes 5, is saved, and is used as both notify id and
		// request code, so earlier notifications stay in the tray and keep their own extras under
		// FLAG_UPDATE_CURRENT.
		int notificationId = mSharedPrefsUser.getInt(NOTIFICATION_PREF, 0);
		notificationId = notificationId + 1;
		mSharedPrefsUser.edit().putInt(NOTIFICATION_PREF, notificationId)
				.commit();

		// call our notification manager
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Intent pushIntent = createPushIntent(msg, catId, type, mVendorId, mOrderID, notificationId);

		PendingIntent contentIntent = PendingIntent.getActivity(this,
				notificationId, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = createNotificationConstraints(
				contentIntent, 1);
		Log.e("GCMBaseIntentService", NOTIFICATION_ID + " : " + mPushCategId);
		nm.notify(notificationId, notification);
	}

	/**
	 * Extras use the same keys that TabActivity.onCreate reads; the message extra is taken from
	 * the mPushMessage field.
	 */
	private Intent createPushIntent(String msg, String catId,
			String type, String mVendorId, String mOrderID, int notificationId) {
		Intent pushIntent = new Intent(getApplicationContext(),
				SplashActivity.class);
		pushIntent.putExtra("push.message.catId", catId);
		pushIntent.putExtra("push.message.type", type);
		pushIntent.putExtra("push.message.pushmessage", mPushMessage);
		pushIntent.putExtra("push.message.notificationId", notificationId);
		pushIntent.putExtra("push.message.mVendorId", mVendorId);
		pushIntent.putExtra("push.message.mOrderID", mOrderID);
		// CLEAR_TOP removes activities above an existing SplashActivity in the task, and
		// SINGLE_TOP lets that instance receive the intent instead of a new one being created.
		pushIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return pushIntent;
	}

	private Notification createNotificationConstraints(
			PendingIntent contentIntent, int type) {
		String title = getResources().getString(R.string.app_name);
		String smsg = "";
		// Only Tag "1" shows the alert text; any other Tag shows the app name as the body.
		if (mPushType.equalsIgnoreCase("1")) {
			smsg = mPushMessage;
		} else {
			smsg = getResources().getString(R.string.app_name);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.app_icon)
				.setContentTitle(title).setContentText(smsg);

		mBuilder.setContentIntent(contentIntent);

		Notification notification = mBuilder.build();

		notification.defaults |= Notification.DEFAULT_SOUND;
		// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
		notification.vibrate = new long[] { 0, 100, 200, 300 };
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		return notification;
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.e("onUnregistered PUSH:", regId);

		if (mSharedPrefsUser == null) {
			mSharedPrefsUser = PreferenceManager
					.getDefaultSharedPreferences(this);
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.e("onRegistered PUSH::", regId);

		if (mSharedPrefsUser == null) {
			mSharedPrefsUser = PreferenceManager
					.getDefaultSharedPreferences(this);
		}

		// An empty id is not stored; TabActivity treats an empty stored id as unregistered and
		// starts registration again.
		if (!regId.equals("")) {
			SharedPreferences.Editor prefsEditor = mSharedPrefsUser.edit();

			prefsEditor.putString(JDConstants.PREFPUSHREGISTRATIONID, regId);
			prefsEditor.commit();
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the service. handleMessage reads the instance fields when it runs, not when the
	 * message was sent.
	 */
	private Handler mBaseActivityPushHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (BaseActivity.getBaseActivity() != null) {
				// For Tag "0" the type is also saved under "mType". The array order (message,
				// type, vendorId, orderId) matches what TabActivity passes to setMessage.
				if(mPushType.equalsIgnoreCase("0")){
					mSharedPrefsUser.edit().putString("mType", mPushType).commit();
				}
				BaseActivity.getBaseActivity().setMessage(new String[] {mPushMessage, mPushType,mVendorId,mOrderID});
			}
		}

	};
}
