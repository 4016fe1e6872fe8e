/*
 * Stand-in for the GCM client library's receiver (com.google.android.gcm): hands a push
 * message or registration intent to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// No wake lock is taken first, unlike the library's receiver.
		context.startService(serviceIntent(context, intent));
	}

	static Intent serviceIntent(Context context, Intent intent) {
		return new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService");
	}
}
