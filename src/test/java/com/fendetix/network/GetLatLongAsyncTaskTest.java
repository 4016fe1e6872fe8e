/*
 * Checks the app's geocoding against the stub server, which is started once for the class. One
 * test runs GetLatLongAsyncTask from a Robolectric activity and waits for its callback. The other
 * sends an address query straight through JDUtilityFunctions.httpGetRequestToServer and reads the
 * JSON reply.
 */
package com.fendetix.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fendetix.activity.LocationInterface;
import com.fendetix.stubserver.StubServer;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class GetLatLongAsyncTaskTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(StubServer.DEFAULT_PORT);
	}

	@Test
	public void positionGivesTheNearestPlacesAddress() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous callback hand back the reply, because it can only
		// capture effectively final locals.
		final JSONObject[] reply = new JSONObject[1];
		new GetLatLongAsyncTask(activity, "", new LocationInterface() {
			@Override
			public void onSuccess(JSONObject object) {
				reply[0] = object;
			}

			@Override
			public void onFailure() {
			}
		}, 19.07, 72.83, false).execute();
		// Polls at most 200 times with a 25 ms wait, about 5 seconds in all. Each idle runs what
		// the task has posted to the main looper. If no reply arrives, reply[0] stays null and the
		// assertion below throws a NullPointerException.
		for (int i = 0; i < 200 && reply[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("Bandra, Mumbai, Maharashtra 400050, India",
				reply[0].getJSONArray("results").getJSONObject(0).getString("formatted_address"));
	}

	/** The address screens' query: address, city, state, country and zip. */
	@Test
	public void addressGivesItsPosition() throws Exception {
		JSONObject reply = new JSONObject(JDUtilityFunctions.httpGetRequestToServer(JDConstants.GEOCODE_URL
				+ "?key=K&address=" + URLEncoder.encode("12 Lane,Kothrud,Pune,Maharashtra,India,411038", "ISO-8859-1")
				+ "&sensor=false"));

		assertEquals("OK", reply.getString("status"));
		assertEquals(1, reply.getJSONArray("results").length());
		JSONObject geometry = reply.getJSONArray("results").getJSONObject(0).getJSONObject("geometry");
		assertEquals(18.5074, geometry.getJSONObject("location").getDouble("lat"), 1e-9);
		// 18.5174 is the location's 18.5074 plus 0.01, the margin GeocodeServices adds for the
		// viewport's northeast corner.
		assertEquals(18.5174, geometry.getJSONObject("viewport").getJSONObject("northeast").getDouble("lat"), 1e-9);
	}
}
