package com.fendetix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fendetix.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceAsynTaskTest {

	/**
	 * Records whichever callback fires. await polls up to 200 times 25 ms, about 5 seconds,
	 * running main-looper tasks each time, and stops early once either field is set.
	 */
	static class Outcome implements CallBackListener {
		String completed;
		String failed;

		@Override
		public void taskCompleted(String result) {
			completed = result;
		}

		@Override
		public void taskFailed(String result) {
			failed = result;
		}

		void await() throws InterruptedException {
			for (int i = 0; i < 200 && completed == null && failed == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(StubServer.DEFAULT_PORT);
	}

	@Test
	public void replyReachesTaskCompleted() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Outcome outcome = new Outcome();
		// GetCity returns the seed cities whose stateId equals searchword, so "2" must match
		// exactly two cities, with Mumbai first.
		new WebServiceAsynTask(activity, outcome, "GetCity", new JSONObject().put("searchword", "2"), false)
				.execute();
		outcome.await();

		assertNull(outcome.failed);
		JSONObject reply = new JSONObject(outcome.completed);
		assertTrue(reply.getBoolean("Success"));
		JSONArray cities = reply.getJSONArray("Result");
		assertEquals(2, cities.length());
		assertEquals("Mumbai", cities.getJSONObject(0).getString("cityName"));
	}

	@Test
	public void serverDownReachesTaskFailed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Outcome outcome = new Outcome();
		new WebServiceAsynTask(activity, outcome, "http://127.0.0.1:9/service/GetCity", new JSONObject(), true)
				.execute();
		outcome.await();

		// Exactly one callback should fire: completed stays null while failed holds the failure
		// text.
		assertNull(outcome.completed);
		assertNotNull(outcome.failed);
	}
}
