/*
 * Stand-in for the GCM client library's registrar (com.google.android.gcm). The push service
 * can't be had here: registering makes a registration id on the device and hands it to the
 * app's GCMIntentService, as the service's reply would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		Intent reply = new Intent(ACTION_REGISTRATION);
		// Here a missing sender id gives a reply with an error; the library throws
		// IllegalArgumentException instead.
		if (senderIds == null || senderIds.length == 0) {
			reply.putExtra(EXTRA_ERROR, "MISSING_SENDER_ID");
		} else {
			reply.putExtra(EXTRA_REGISTRATION_ID, "stub-" + UUID.randomUUID());
		}
		context.startService(GCMBroadcastReceiver.serviceIntent(context, reply));
	}
}
