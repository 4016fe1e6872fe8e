/*
 * Follows a push message from the GCM broadcast through GCMIntentService to what the user sees.
 * When a screen of the app is open, the message becomes a dialog; otherwise it becomes a
 * notification. The tests then check which screen a button or the notification leads to. Each test
 * gets a fresh saved address and a cleared BaseActivity.mBaseActivity. push() broadcasts the
 * payload, runs the started service on its own looper, then lets the main looper run for two
 * seconds so any dialog is showing before the test clicks it.
 */
package com.prinovan.fendetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.fendetix.activity.BaseActivity;
import com.fendetix.activity.HistoryFragmentActivity;
import com.fendetix.activity.ReviewFragmentActivity;
import com.fendetix.activity.SplashActivity;
import com.fendetix.beans.AddressBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.stubserver.StubServer;
import com.google.android.gcm.GCMRegistrar;
import com.prinovan.viewpager.tab.TabActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** A push message delivered by the GCM stand-in, through GCMIntentService to the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(StubServer.DEFAULT_PORT);
	}

	@Before
	public void saveAddress() {
		app = RuntimeEnvironment.getApplication();
		// mBaseActivity is static, so without this reset an activity from an earlier test in the
		// same run would still be set.
		BaseActivity.mBaseActivity = null;
		AddressBean address = new AddressBean();
		address.setAddress("Connaught Place");
		address.setCity("New Delhi");
		address.setState("Delhi");
		address.setLat("28.6315");
		address.setLon("77.2167");
		// Every test starts with this one address stored through AddressDbHelper.
		new AddressDbHelper(app).insertAddress(address);
	}

	/** Sends the message through the GCM receiver and runs the service it starts. */
	private void push(String tag, String notificationId, String... missing) throws Exception {
		// Tag and notificationId come from the caller. Keys named in missing are then removed, so
		// a test can send an incomplete message, as the orderId case below does.
		JSONObject aps = new JSONObject().put("alert", "Your order " + notificationId + " is on its way")
				.put("Tag", tag).put("notificationId", notificationId).put("vendorId", "1").put("orderId", "77");
		for (String key : missing) {
			aps.remove(key);
		}
		// Clearing first makes getNextStartedService return the service this broadcast starts, not
		// one left from an earlier push in the same test.
		shadowOf(app).clearStartedServices();
		// The aps object goes in as a string inside the payload JSON, so the receiver gets it
		// nested as text rather than as an object.
		app.sendBroadcast(new Intent(GCMRegistrar.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra("payload", new JSONObject().put("aps", aps.toString()).toString()));
		// Delivers the broadcast to the receiver, which starts the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The service is built from the exact intent the receiver started, so it sees the same
		// payload extra.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create()
				.startCommand(0, 1).get();
		// The IntentService handles the message on its own thread; wait for it, then for the dialog.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		// Two seconds of main-looper time also run anything that was posted with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Every notification posted so far, as the shadow NotificationManager records them.
	 */
	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Fails unless the newest dialog is showing with this positive-button label. It then clicks
	 * the button and drains the main looper, so whatever the click starts is recorded before the
	 * caller checks it.
	 */
	private AlertDialog clickDialogButton(String label) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(label, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void onTheVisibleScreenTheDialogOpensOrderHistory() throws Exception {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		push("1", "5");

		// With TabActivity on screen, the message becomes a dialog and not a notification.
		assertTrue(notifications().isEmpty());
		clickDialogButton("View");
		assertEquals(HistoryFragmentActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inTheBackgroundTheNotificationOpensSplashThenTheTabsThenRating() throws Exception {
		push("3", "6");

		Notification notification = notifications().get(0);
		Intent toSplash = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {
				new Signature("00") };
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
		// A second of looper time lets the splash screen start the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent toTabs = shadowOf(splash).getNextStartedActivity();
		// The tabs are built from the intent the splash screen started, so the push data it
		// carries can reach the rating dialog.
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class, toTabs).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		clickDialogButton("Rate");
		Intent toRating = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ReviewFragmentActivity.class.getName(), toRating.getComponent().getClassName());
		// vendorId "1" and orderId "77" are the values push() put in the aps object.
		assertEquals("1", toRating.getStringExtra("push.message.mVendorId"));
		assertEquals("77", toRating.getStringExtra("push.message.mOrderID"));
	}

	@Test
	public void aRepeatedOrIncompleteMessageIsNotShownAgain() throws Exception {
		push("1", "8");
		push("1", "8");
		push("1", "9", "orderId");
		// The second push repeats notificationId 8 and the third lacks orderId, so only the first
		// one gives a notification.
		assertEquals(1, notifications().size());
	}

	@Test
	public void onTheHistoryScreenAnOrderPushRefreshesIt() throws Exception {
		HistoryFragmentActivity history = Robolectric.buildActivity(HistoryFragmentActivity.class).setup().get();
		push("2", "10");

		clickDialogButton("View");
		// On the history screen, View starts no new activity.
		assertNull(shadowOf(history).getNextStartedActivity());
		// The history is asked for again, behind a progress dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}
