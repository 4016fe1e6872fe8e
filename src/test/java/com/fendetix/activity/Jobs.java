/*
 * Test helpers for screens whose AsyncTasks must run to the end. start swaps Robolectric's
 * AsyncTask executor for a paused one, and settle alternates between the main looper and that
 * executor until both are empty. click and next call settle after they act, so the next assertion
 * sees every result the action produced.
 */
package com.fendetix.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fendetix.beans.AddressBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens as a user does: the stub server in this process, the AsyncTasks on an
 * executor that the test runs to the end, and the screens the app starts launched in turn.
 */
final class Jobs {

	/**
	 * Holds the app's background tasks until runAll is called, so their timing is in the test's
	 * hands.
	 */
	private static final PausedExecutorService TASKS = new PausedExecutorService();

	private Jobs() {
	}

	static void start() throws Exception {
		StubServer.start(StubServer.DEFAULT_PORT);
		ShadowPausedAsyncTask.overrideExecutor(TASKS);
	}

	/** Runs the main thread and the background tasks until neither has work left. */
	static void settle() {
		do {
			// Each round moves the main looper's clock on by 600 ms, so messages delayed within
			// that window run too.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		} while (TASKS.runAll() > 0);
	}

	static void click(View view) {
		view.performClick();
		settle();
	}

	/** Launches the screen that the activity from started last, with the intent it gave. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the intent actually found, or null, so a wrong screen is named in the
		// message.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError(type.getSimpleName() + " not started, but " + intent);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Saves a delivery address as the location screen does: the new row becomes the default. */
	static void saveAddress(String area, String areaId, String city, String cityId, String state, String stateId) {
		// Country and coordinates are fixed; only area, city and state change from call to call.
		AddressBean address = new AddressBean();
		address.setAddress(area);
		address.setAddressID(areaId);
		address.setCity(city);
		address.setCityID(cityId);
		address.setState(state);
		address.setStateID(stateId);
		address.setCountry("India");
		address.setCountryID("1");
		address.setLat("28.613939");
		address.setLon("77.20902");
		new AddressDbHelper(RuntimeEnvironment.getApplication()).insertAddress(address);
	}

	/** Lets the app's tasks and messages run until done holds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Unlike AccountJobsTest.await, this fails the test if the condition still does not hold
		// after the last round.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
