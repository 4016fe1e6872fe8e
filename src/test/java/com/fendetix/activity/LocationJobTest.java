/*
 * Runs the location screens under Robolectric with Jobs' stub server and paused AsyncTask
 * executor, then checks the saved address table and the cart after each choice. pick and choose
 * act as a user picking from the newer screen's dialog or the older screen's spinner list;
 * changeLocation reaches the newer screen from the tab screen's action bar, as a returning user
 * would. The address table and the cart carry over from step to step within a test, so tests seed
 * or empty them first.
 */
package com.fendetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetix.beans.AddressBean;
import com.fendetix.beans.getitemsforshop.GetMenuItemsBean;
import com.fendetix.database.CartDao;
import com.fendetix.db.AddressDbHelper;
import com.google.gson.Gson;
import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Choosing and changing the delivery location (NewLocationActivity). */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so the executor override is in place before any screen is built.
		Jobs.start();
	}

	/** Taps a field, then the name in the picker dialog it opens; returns the names it offered. */
	private static List<String> pick(NewLocationActivity screen, int field, String name) {
		Jobs.click(screen.findViewById(field));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.location_header_listview);
		// The names come from the dialog's adapter, and the click goes to the position of the
		// wanted name there; a name that is not listed gives index -1.
		List<String> names = ((NewLocationActivity.LocationAdapter) list.getAdapter()).getArrayList();
		list.performItemClick(null, names.indexOf(name), 0);
		Jobs.settle();
		return names;
	}

	@Test
	public void firstRunSavesTheChosenAreaAndOpensTheTabs() throws Exception {
		NewLocationActivity screen = Robolectric.buildActivity(NewLocationActivity.class).setup().get();
		Jobs.settle();
		// Inactive states are left out.
		assertEquals(Arrays.asList("Delhi", "Maharashtra"),
				pick(screen, R.id.activity_location_finder_state_spinner_demo, "Maharashtra"));
		pick(screen, R.id.activity_location_finder_city_spinner_demo, "Mumbai");
		pick(screen, R.id.activity_location_finder_location_spinner_demo, "Bandra");
		// The show button saves the chosen area as the default address and then starts the tab
		// screen.
		Jobs.click(screen.findViewById(R.id.activity_location_finder_text_show_restaurant));

		AddressBean saved = new AddressDbHelper(RuntimeEnvironment.getApplication()).getDefaultAddress();
		// One string compares all eight saved fields at once.
		assertEquals("Bandra 212 Mumbai 21 Maharashtra 2 India 1", saved.getAddress() + " " + saved.getAddressID()
				+ " " + saved.getCity() + " " + saved.getCityID() + " " + saved.getState() + " " + saved.getStateID()
				+ " " + saved.getCountry() + " " + saved.getCountryID());
		Jobs.next(screen, TabActivity.class);
	}

	/** Opens the location screen from the shop tab's location control, as a returning user. */
	private static NewLocationActivity changeLocation() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		Jobs.settle();
		// The action bar's menu image opens the location screen.
		Jobs.click(tabs.getCustomActionbar().getCustomActionBarView().findViewById(R.id.util_custom_bar_menuimage));
		return Jobs.next(tabs, NewLocationActivity.class);
	}

	private static GetMenuItemsBean tea() {
		// A cart item of quantity 2 for store 1; the tests depend only on it being in the cart.
		return new Gson().fromJson("{\"itemId\":\"103\",\"itemName\":\"Masala Chai\",\"itemPrice\":\"40\","
				+ "\"quantity\":2,\"storeId\":\"1\",\"vat\":\"5\"}", GetMenuItemsBean.class);
	}

	@Test
	public void changingTheAreaWithABasketEmptiesItOnConfirm() throws Exception {
		Jobs.saveAddress("Connaught Place", "111", "New Delhi", "11", "Delhi", "1");
		CartDao cart = new CartDao(RuntimeEnvironment.getApplication());
		// Emptied first, so the cart holds exactly the one item inserted next.
		cart.deleteAllProductFromCart();
		cart.insertProductInCart(tea(), "false");

		NewLocationActivity screen = changeLocation();
		// Only the area is picked; state and city stay as in the saved address.
		pick(screen, R.id.activity_location_finder_location_spinner_demo, "Karol Bagh");
		Jobs.click(screen.findViewById(R.id.activity_location_finder_text_show_restaurant));
		// With items in the cart, the change waits for a confirm dialog.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		Jobs.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

		// Confirming empties the cart and replaces the old address rather than adding a row, so
		// only one address remains.
		assertFalse(cart.checkIfCartHasItems());
		List<AddressBean> addresses = new AddressDbHelper(RuntimeEnvironment.getApplication()).getAddressList();
		assertEquals(1, addresses.size());
		assertEquals("Karol Bagh 112 New Delhi 11 Delhi 1", addresses.get(0).getAddress() + " "
				+ addresses.get(0).getAddressID() + " " + addresses.get(0).getCity() + " " + addresses.get(0).getCityID()
				+ " " + addresses.get(0).getState() + " " + addresses.get(0).getStateID());
		Jobs.next(screen, TabActivity.class);
	}

	@Test
	public void withAnEmptyBasketTheNewAreaIsAddedAsDefaultAndACancelledChangeKeepsAll() throws Exception {
		Jobs.saveAddress("Connaught Place", "111", "New Delhi", "11", "Delhi", "1");
		CartDao cart = new CartDao(RuntimeEnvironment.getApplication());
		cart.deleteAllProductFromCart();
		AddressDbHelper addresses = new AddressDbHelper(RuntimeEnvironment.getApplication());

		NewLocationActivity screen = changeLocation();
		pick(screen, R.id.activity_location_finder_location_spinner_demo, "Karol Bagh");
		Jobs.click(screen.findViewById(R.id.activity_location_finder_text_show_restaurant));
		// With an empty cart no dialog appears: the new area is added beside the old one and
		// becomes the default.
		assertEquals(2, addresses.getAddressList().size());
		assertEquals("Karol Bagh", addresses.getDefaultAddress().getAddress());
		Jobs.next(screen, TabActivity.class);

		// Now there is an item in the cart, so the second change must ask first.
		cart.insertProductInCart(tea(), "false");
		screen = changeLocation();
		pick(screen, R.id.activity_location_finder_location_spinner_demo, "Connaught Place");
		Jobs.click(screen.findViewById(R.id.activity_location_finder_text_show_restaurant));
		// Cancelling keeps the cart, both addresses and the default as they were, and starts no
		// screen.
		Jobs.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(cart.checkIfCartHasItems());
		assertEquals(2, addresses.getAddressList().size());
		assertEquals("Karol Bagh", addresses.getDefaultAddress().getAddress());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** "Here" fills in the state and city of the position; the area must still be chosen. */
	@Test
	public void hereFillsInStateAndCityButAnAreaMustBeChosen() throws Exception {
		// Grants the permission and enables GPS so the screen can receive the simulated fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		NewLocationActivity screen = Robolectric.buildActivity(NewLocationActivity.class).setup().get();
		Location position = new Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(19.07);
		position.setLongitude(72.83);
		shadowOf(gps).simulateLocation(position);
		Jobs.settle();

		Jobs.click(screen.findViewById(R.id.activity_location_finder_linear_here));
		assertEquals("Maharashtra", ((TextView) screen.findViewById(R.id.activity_location_finder_state_spinner_demo)).getText().toString());
		assertEquals("Mumbai", ((TextView) screen.findViewById(R.id.activity_location_finder_city_spinner_demo)).getText().toString());
		Jobs.click(screen.findViewById(R.id.activity_location_finder_text_show_restaurant));
		// Without an area, the show button is refused with the enter_area message and nothing is
		// saved.
		assertEquals(screen.getString(R.string.enter_area), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(0, new AddressDbHelper(RuntimeEnvironment.getApplication()).getAddressList().size());
		// The area list offers only the areas of the city that Here filled in.
		assertEquals(Arrays.asList("Andheri", "Bandra"),
				pick(screen, R.id.activity_location_finder_location_spinner_demo, "Andheri"));
	}

	/** On the older location screen, taps a field, then the name in the list its spinner opens. */
	private static void choose(SetLocationActivity screen, int field, int spinnerId, String name) {
		Jobs.click(screen.findViewById(field));
		android.widget.Spinner spinner = (android.widget.Spinner) screen.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount() - 1; i++) {
			// Each row's text is read through the adapter's drop-down view.
			TextView row = (TextView) spinner.getAdapter().getDropDownView(i, null, spinner).findViewById(R.id.spinner_text_value);
			if (row.getText().toString().equals(name)) {
				// The click goes to the list of the latest alert dialog, which the field tap is
				// expected to have opened.
				ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, i, i);
				Jobs.settle();
				return;
			}
		}
		// Fails with the name when no row matches.
		throw new AssertionError(name);
	}

	@Test
	public void theOlderLocationScreenSavesTheAreaChosenInItsLists() throws Exception {
		SetLocationActivity screen = Robolectric.buildActivity(SetLocationActivity.class).setup().get();
		Jobs.settle();
		choose(screen, R.id.activity_location_finder_state_spinner_demo, R.id.activity_location_finder_state_spinner, "Maharashtra");
		choose(screen, R.id.activity_location_finder_city_spinner_demo, R.id.activity_location_finder_city_spinner, "Mumbai");
		choose(screen, R.id.activity_location_finder_location_spinner_demo, R.id.activity_location_finder_location_spinner, "Bandra");
		Jobs.click(screen.findViewById(R.id.activity_location_finder_text_show_restaurant));

		AddressBean saved = new AddressDbHelper(RuntimeEnvironment.getApplication()).getDefaultAddress();
		// Country is not checked for the older screen.
		assertEquals("Bandra 212 Mumbai 21 Maharashtra 2", saved.getAddress() + " " + saved.getAddressID() + " "
				+ saved.getCity() + " " + saved.getCityID() + " " + saved.getState() + " " + saved.getStateID());
		Jobs.next(screen, TabActivity.class);
	}

	/** Back from a pause, such as the location settings, "Here" takes the position found since. */
	@Test
	public void theOlderLocationScreenFollowsThePositionAfterAPause() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		org.robolectric.android.controller.ActivityController<SetLocationActivity> controller =
				Robolectric.buildActivity(SetLocationActivity.class).setup();
		Jobs.settle();
		// Pauses and resumes before the fix arrives, so Here must use a position received after
		// resuming.
		controller.pause().resume();
		Location position = new Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(28.63);
		position.setLongitude(77.21);
		shadowOf(gps).simulateLocation(position);
		Jobs.settle();

		Jobs.click(controller.get().findViewById(R.id.activity_location_finder_linear_here));
		assertEquals("Delhi", ((TextView) controller.get().findViewById(R.id.activity_location_finder_state_spinner_demo))
				.getText().toString());
	}

	/** The address form, opened with no address to edit, edits the default one. */
	@Test
	public void theAddressFormEditsTheDefaultAddress() throws Exception {
		Jobs.saveAddress("Connaught Place", "111", "New Delhi", "11", "Delhi", "1");
		// Opened with no extras, so the form loads the default address.
		EditAddressActivity form = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
		((TextView) form.findViewById(R.id.fill_address_email_edit)).setText("asha@example.com");
		((TextView) form.findViewById(R.id.fill_address_phone_edit)).setText("9810012345");
		((TextView) form.findViewById(R.id.fill_address_zip_edit)).setText("110001");
		// Saving finishes the form and writes zip, email and phone into the default address,
		// keeping its area.
		Jobs.click(form.findViewById(R.id.add_address_bottom));
		assertTrue(form.isFinishing());
		AddressBean saved = new AddressDbHelper(RuntimeEnvironment.getApplication()).getDefaultAddress();
		assertEquals("Connaught Place 110001 asha@example.com 9810012345",
				saved.getAddress() + " " + saved.getZip() + " " + saved.getEmail() + " " + saved.getMobile());
	}
}
