/*
 * Follows the app's start: the stub server is started once for the class, SplashActivity is
 * launched and the clock advanced one second, and the screen it started is built from its intent.
 * Which screen that is depends on whether a delivery address is saved.
 */
package com.fendetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.fendetix.fragment.ShopCategoryFragment;
import com.fendetix.stubserver.StubServer;
import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, as the README runs it: the stub server in this process, and SplashActivity
 * launched under Robolectric, followed into the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for both tests on the default port.
		StubServer.start(StubServer.DEFAULT_PORT);
	}

	/** Launches SplashActivity, lets its second pass, then launches the screen it started. */
	private static Activity start() throws Exception {
		// An installed app is signed, and SplashActivity logs its signature; Robolectric's is not.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.prinovan.fendetix").signatures = new Signature[] { new Signature("00") };
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the clock one second lets the splash screen's delayed step run, which starts
		// the next screen and finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class is read from the started intent's component, so the caller gets whichever
		// screen the splash chose.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup().get();
	}

	@Test
	public void withNoAddressTheLocationScreenOpens() throws Exception {
		// With no saved address the splash opens the location screen.
		assertEquals(NewLocationActivity.class, start().getClass());
	}

	@Test
	public void withAnAddressTheMainTabsOpenWithTheServersCategories() throws Exception {
		Jobs.saveAddress("Connaught Place", "111", "New Delhi", "11", "Delhi", "1");

		TabActivity tabs = (TabActivity) start();
		// Waits at most 200 × 25 ms, five seconds, for the cuisine categories to arrive, idling
		// the main looper each turn so the callback that stores them can run.
		for (int i = 0; i < 200 && JustDeliverApplication.getInstance().getCusineCategoryArrayList() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The server serves six categories, and the tabs open on the shop category fragment.
		assertEquals(6, JustDeliverApplication.getInstance().getCusineCategoryArrayList().size());
		assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.tabactivity_container_framelayout)
				instanceof ShopCategoryFragment);
	}
}
