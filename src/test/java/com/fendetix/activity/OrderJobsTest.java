/*
 * Drives the app's ordering screens in Robolectric against a stub server started once per class,
 * and checks both what the screens show and what the server records. Each test opens
 * DetailFragmentActivity with store-list extras and taps menu rows, then runs the basket's confirm
 * and each dialog after it; settle drains the main looper and waits out any progress dialog
 * between taps. Server-side results come from State, filtered to the user id that logIn stores
 * fresh for every test, so orders from earlier tests never match. The cart, the paid flag and the
 * default address are reset before each test, because the cart table and server state outlive a
 * single test.
 */
package com.fendetix.activity;

import static com.fendetix.activity.Jobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetix.database.CartDao;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.fragment.BasketMenuFragmet;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.stubserver.PaymentServices;
import com.fendetix.stubserver.State;
import com.fendetix.stubserver.StubServer;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.NoDefaultSpinner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinovan.fendetix.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The basket, checkout, card payment, order history and order feedback, run as a user runs them:
 * the store opened with the extras the store list gives it, the views tapped, against the stub
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/** The first button of the delivery and payment dialogs: Pickup, then cash. */
	private static final int PICKUP_OR_CASH = R.id.dialog_payment_options_popup_text_codpaymentbutton;
	/** The second button: home (or seat) delivery, then card. */
	private static final int DELIVERY_OR_CARD = R.id.dialog_payment_options_popup_text_cardpaymentbutton;
	/**
	 * The proceed button of the seat dialog a cinema store opens for delivery; each tap either
	 * shows an alert for the first missing field or places the order.
	 */
	private static final int SEAT_PROCEED = R.id.dialog_delivery_onseat_popup_text_cardpaymentbutton;

	/**
	 * The Robolectric application, used for CartDao, AddressDbHelper, preferences, strings and the
	 * cache directory.
	 */
	private Context app;
	/**
	 * The user id this test stored as logged in; orders() keeps only orders whose userId equals
	 * it.
	 */
	private String user;
	/**
	 * The store activity opened last by open; total and placePickupOrder replace it.
	 */
	private DetailFragmentActivity store;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the whole class; state() later goes through the same call and port to
		// reach the State it holds.
		StubServer.start(StubServer.DEFAULT_PORT);
	}

	@Before
	public void logIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Emptied first, since the cart table outlives a test and leftover rows would change every
		// count and total below.
		new CartDao(app).deleteAllProductFromCart();
		// Payments fail until a test sets this to true, so card tests start from a declined
		// gateway.
		PaymentServices.setPaid(false);
		Jobs.saveAddress("Connaught Place", "111", "New Delhi", "11", "Delhi", "1");
		// A login is stored as NewLoginActivity stores the login reply, for a new user each test
		// (the login itself is AccountJobsTest's).
		user = state().nextId();
		// The commit is synchronous, so the store opened next already reads this user as logged
		// in.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(JDConstants.PREFERENCE_USERID, user)
				.putString(JDConstants.PREFERENCE_LOGIN_TYPE, "3").putString(JDConstants.PREFERENCE_FIRSTNAME, "Asha")
				.putString(JDConstants.PREFERENCE_EMAIL, "asha@example.com")
				.putString(JDConstants.PREFERENCE_MOBILE, "9876543210").commit();
	}

	@Test
	public void menuButtonsChangeTheBasket() throws Exception {
		// The arguments are storeId, storeType and isCinema; isCinema travels as the string
		// "False" or "True".
		open("1", "1", "False");
		// Two taps of + on row 0 and one on row 1; the minus below then takes row 1 back to zero.
		add(2, 1);
		ListView menu = store.findViewById(R.id.basket_menu_list);
		// A fresh row view from the adapter carries the same click handlers as the shown row, so
		// tapping it updates the cart.
		menu.getAdapter().getView(1, null, menu).findViewById(R.id.adapter_basket_menu_button_minus).performClick();

		// The header counts two items after the minus, and the row checked below is gone from the
		// cart table.
		assertEquals("View basket: 2 items, ₹360.00", text(store, R.id.basket_menu_text_basket));
		assertFalse(new CartDao(app).checkItemAlreadyExistsInCartTable("102", "1"));
		openBasket();
		assertEquals(Arrays.asList("Paneer Tikka 2 ₹360.00", "Masala Chai 1 ₹0.00"), basketRows());
		// The total exceeds the 360 of the rows because the basket adds its charges on top of the
		// items.
		assertEquals("₹426.00", text(store, R.id.fragment_basket_order_text_totalvalue));
	}

	@Test
	public void pickupOrderIsPlacedAndOrderHistoryOpens() throws Exception {
		open("1", "1", "False");
		add(2);
		openBasket();
		// One tap, Pickup, in the delivery dialog; no payment dialog or shipping form follows for
		// pickup.
		checkout(PICKUP_OR_CASH);

		// The OK of the placed-order alert opens order history and finishes the store.
		assertEquals(HistoryFragmentActivity.class.getName(), confirmed().getComponent().getClassName());
		assertTrue(store.isFinishing());
		assertFalse(new CartDao(app).checkIfCartHasItems());
		JsonObject order = lastOrder();
		assertEquals("Paneer Tikka 2 x 180, Masala Chai 1 x 40", items(order));
		assertEquals("true/false", order.get("isPickUp").getAsString() + "/" + order.get("isCOD").getAsString());
		// The order's vat field holds the basket total of 426.00, not a tax alone.
		assertEquals("360.0/426.00", order.get("orderAmount").getAsString() + "/" + order.get("vat").getAsString());
		// The service fee at the store's 5 %.
		assertEquals("18.00", order.get("serviceTaxAmount").getAsString());
	}

	@Test
	public void homeDeliveryTakesTheShippingDetailsEditedOnTheWay() throws Exception {
		// Store 2 offers only the first button of the payment dialog, as the checkout test
		// asserts.
		open("2", "1", "False");
		add(0, 2);
		openBasket();
		// Home delivery in the first dialog, then cash in the second, which leads to the shipping
		// form filled by ship.
		checkout(DELIVERY_OR_CARD, PICKUP_OR_CASH);
		ship("14 Ajmal Khan Road", "Opposite the metro");
		confirmed();

		JsonObject order = lastOrder();
		assertEquals("Chilli Paneer 2 x 210", items(order));
		assertEquals("true/false", order.get("isCOD").getAsString() + "/" + order.get("isPickUp").getAsString());
		assertEquals("Opposite the metro", order.get("landmark").getAsString());
		assertEquals("asha@example.com", order.get("emailId").getAsString());
		// The street edited in the shipping form is saved as the default address, replacing the
		// one logIn saved.
		assertEquals("14 Ajmal Khan Road", new AddressDbHelper(app).getDefaultAddress().getStreet());
	}

	@Test
	public void cinemaOrderGoesToTheChosenSeat() throws Exception {
		open("4", "2", "True");
		add(1);
		openBasket();
		checkout(DELIVERY_OR_CARD, PICKUP_OR_CASH);
		// Choosing delivery at a cinema store opens the seat dialog instead of the shipping form.
		Dialog seat = ShadowDialog.getLatestDialog();
		seat.findViewById(SEAT_PROCEED).performClick();
		// Proceed checks audi, then row, then seat number, and alerts on the first one still
		// missing, so each pick here moves it to the next alert.
		assertEquals("Please Select Your Audi", alertMessage());
		pick(seat, R.id.dialog_delivery_onseat_text_audi_namme, "Audi 2 Gold");
		seat.findViewById(SEAT_PROCEED).performClick();
		assertEquals("Please Select Your Seat Row Number", alertMessage());
		pick(seat, R.id.dialog_delivery_onseat_text_seat_rownumber, "V");
		seat.findViewById(SEAT_PROCEED).performClick();
		assertEquals("Please Select Your Seat Number", alertMessage());
		((EditText) seat.findViewById(R.id.dialog_delivery_onseat_edittext_seat_number)).setText("12");
		seat.findViewById(SEAT_PROCEED).performClick();
		settle();
		confirmed();

		JsonObject order = lastOrder();
		assertEquals("Audi 2 Gold/V 12/True", order.get("audiNo").getAsString() + "/"
				+ order.get("rowNo").getAsString() + "/" + order.get("isCinema").getAsString());
		assertEquals("Large Popcorn 1 x 250", items(order));
	}

	@Test
	public void cardPaymentPlacesTheOrderOnlyOncePaid() throws Exception {
		open("6", "4", "False");
		add(1);
		openBasket();
		checkout(DELIVERY_OR_CARD, DELIVERY_OR_CARD);
		ship("3 Khan Market", "");
		// The shipping form starts the payment activity from a task, so the test waits until it
		// has been started.
		await(() -> shadowOf(store).peekNextStartedActivity() != null);
		Intent intent = shadowOf(store).getNextStartedActivity();
		CCAvenueActivity payment = Robolectric.buildActivity(CCAvenueActivity.class, intent).setup().get();
		WebView page = payment.findViewById(R.id.activity_ccave_webview);
		// The page registers its script interface only after loading, and pay needs that
		// interface.
		await(() -> shadowOf(page).getJavascriptInterface("HTMLOUT") != null);

		// With the paid flag false the gateway returns a failure page, and the activity answers it
		// with the declined toast.
		assertTrue(pay(payment).contains("Failure (amount=164.00&"));
		assertEquals("Transaction Declined!", ShadowToast.getTextOfLatestToast());
		settle();
		// No order may exist after a declined payment.
		assertTrue(orders().isEmpty());
		// A page that only says so is no payment: the server places no unpaid order.
		((CCAvenueActivity.MyJavaScriptInterface) shadowOf(page).getJavascriptInterface("HTMLOUT"))
				.processHTML("<head>Success</head>");
		settle();
		assertTrue(orders().isEmpty());
		// Only after the server counts the payment as paid does a success page place the order.
		PaymentServices.setPaid(true);
		pay(payment);
		assertEquals("Transaction Successful!", ShadowToast.getTextOfLatestToast());
		settle();
		confirmed();
		// The order is tied to the payment by the order_id extra the payment activity was started
		// with.
		assertEquals(intent.getStringExtra("order_id"), lastOrder().get("transactionId").getAsString());
		assertEquals("false", lastOrder().get("isCOD").getAsString());
	}

	@Test
	public void orderHistoryShowsEachOrderWithItsStatus() throws Exception {
		// Places one pickup order with the default status, and gets the history intent its
		// confirmation opens.
		Intent history = placePickupOrder();
		for (String status : new String[] { "2", "3", "4", "5" }) {
			// As the store moves the order on.
			JsonObject moved = lastOrder().deepCopy();
			moved.addProperty("orderStatus", status);
			state().orders.add(moved);
		}
		ListView list = historyList(history);

		// The list is expected newest first: status 5 shows as Rejected at row 0 and the untouched
		// original as Pending at row 4.
		String[] statuses = { "Rejected", "Delivered", "Cancelled", "On the Way", "Pending" };
		for (int i = 0; i < statuses.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("Status - " + statuses[i], text(row, R.id.history_status_of_order));
			// Rows 0 to 2 show a fixed delivery time; rows 3 and 4 show an expected time as day,
			// month, then a 12-hour clock.
			assertTrue(text(row, R.id.excepted_delivery_value).matches(i < 3 ? "Delivery time - 30 min"
					: "Expected delivery - \\d\\d [A-Z][a-z]{2}, \\d\\d:\\d\\d [AP]M"));
		}
		View pending = list.getAdapter().getView(4, null, list);
		assertEquals("Spice Route", text(pending, R.id.adapter_history_shipper_name));
		assertEquals("Total - ₹426.00", text(pending, R.id.excepted_delivery_total));
		// The first child of the row's item container is the Paneer Tikka line; the free chai is
		// not checked here.
		View line = ((ViewGroup) pending.findViewById(R.id.fragment_history_child_layout)).getChildAt(0);
		assertEquals("Paneer Tikka ₹360.00", text(line, R.id.adapter_basket_ordertext_menu_name) + " "
				+ text(line, R.id.adapter_basket_ordertext_amount_value));
	}

	@Test
	public void feedbackOnAnOrderIsSentWithAPhoto() throws Exception {
		ListView list = historyList(placePickupOrder());
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.adapter_history_feedback).performClick();
		FeedBackFragmentActivity feedback = Robolectric.buildActivity(FeedBackFragmentActivity.class,
				shadowOf((HistoryFragmentActivity) list.getContext()).getNextStartedActivity()).setup().get();
		NoDefaultSpinner category = feedback.findViewById(R.id.feedback_merchant_select_category);
		await(() -> category.getAdapter() != null);
		// The category list is filled from the server; selecting it is done by calling the
		// listener with position 0.
		shadowOf(category).getItemSelectedListener().onItemSelected(category, null, 0, 0);
		((EditText) feedback.findViewById(R.id.feedback_merchant_description)).setText("The chai came cold");
		feedback.findViewById(R.id.activity_wp_post_message_image_captureposticon).performClick();
		// The capture icon opens an alert; its negative button starts an activity whose result is
		// supplied below.
		tap(AlertDialog.BUTTON_NEGATIVE);
		File photo = new File(app.getCacheDir(), "photo.png");
		try (InputStream in = StubServer.class.getResourceAsStream("images/photo_green.png")) {
			// A real image is written to the cache directory so that the upload can be compared
			// byte for byte after the round trip.
			Files.write(photo.toPath(), WebServiceAsynTask.readAll(in));
		}
		// Hands the app a result for the activity it started, carrying a file Uri of the image.
		shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		feedback.findViewById(R.id.feedback_merchant_submit).performClick();
		settle();

		assertTrue(alertMessage().startsWith("Thank you. Your feedback about order and delivery"));
		// The last feedback received by the server is taken as the one this test sent.
		JsonObject sent = state().feedback.get(state().feedback.size() - 1);
		// The receiverId is "1", the id of the store the order was placed at.
		assertEquals(user + "/1/The chai came cold", sent.get("senderId").getAsString() + "/"
				+ sent.get("receiverId").getAsString() + "/" + sent.get("description").getAsString());
		// The server's stored image, fetched back by the path it returned, must equal the uploaded
		// file.
		assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), WebServiceAsynTask.readAll(
				new URL(JDConstants.IMAGE_BASE_URL + sent.get("image").getAsString()).openStream())));
	}

	@Test
	public void basketTotalsFollowOffersVatAndTheMinimumOrder() throws Exception {
		// 10% off from 300: 420 less 42, VAT on the 420, 4% service fee on 378, shipping 30.
		assertEquals("₹444.12", total("2", "1", 0, 2));
		assertEquals("₹42.00", text(store, R.id.fragment_basket_order_text_discountvalue));
		// Below 300 no discount: 240, VAT 12, service fee 9.60, shipping 30.
		assertEquals("₹291.60", total("2", "1", 0, 0, 2));
		assertEquals(View.GONE, store.findViewById(R.id.fragment_basket_order_linear_offer_container).getVisibility());
		// A ladoo free with every four: five are billed as four.
		assertEquals("₹125.00", total("5", "3", 5));
		assertEquals(Arrays.asList("Motichoor Ladoo 5 ₹100.00"), basketRows());
		// Chai bought beside the free one is billed above it, with its own VAT rate.
		assertEquals("₹520.00", total("1", "1", 2, 0, 3));
		assertEquals(Arrays.asList("Paneer Tikka 2 ₹360.00", "Masala Chai 3 ₹80.00"), basketRows());
		// Below the minimum order of 150 the checkout stops.
		total("2", "1", 0, 0, 1);
		store.findViewById(R.id.fragment_basket_order_text_confirm).performClick();
		assertEquals(app.getString(R.string.mov_amount_is_less), alertMessage());
		// Only the minimum-order alert is shown; the delivery dialog never opens.
		assertTrue(ShadowDialog.getLatestDialog() == ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void checkoutOffersTheStoresWaysToPayAndSendsAGuestToLogIn() throws Exception {
		total("2", "1", 0, 2);
		checkout(DELIVERY_OR_CARD);
		Dialog ways = ShadowDialog.getLatestDialog();
		// Store 2 shows only the first payment button; store 6 below shows only the second.
		assertEquals(View.VISIBLE + "/" + View.GONE, ways.findViewById(PICKUP_OR_CASH).getVisibility() + "/"
				+ ways.findViewById(DELIVERY_OR_CARD).getVisibility());
		total("6", "4", 1);
		checkout(DELIVERY_OR_CARD);
		ways = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE + "/" + View.VISIBLE, ways.findViewById(PICKUP_OR_CASH).getVisibility() + "/"
				+ ways.findViewById(DELIVERY_OR_CARD).getVisibility());

		// With no stored user id the basket counts as a guest's.
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove(JDConstants.PREFERENCE_USERID).commit();
		total("6", "4", 1);
		// A guest's confirm goes to NewLoginActivity instead of opening any checkout dialog.
		store.findViewById(R.id.fragment_basket_order_text_confirm).performClick();
		assertEquals(NewLoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
	}

	private static State state() throws IOException {
		// Reaches the running server through the same start call and port as startServer.
		return StubServer.start(StubServer.DEFAULT_PORT).getState();
	}

	/** Runs what is posted, then waits for the progress dialog of a task to close. */
	private static void settle() throws InterruptedException {
		// Idling runs the clicks' posted work first; a task's progress dialog can still be open
		// afterwards, hence the wait.
		shadowOf(Looper.getMainLooper()).idle();
		// Waits, through Jobs.await, until the latest dialog is not a progress dialog or has been
		// closed.
		await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static String text(Object root, int id) {
		// The root is either a View or an Activity; any other object fails the cast.
		View view = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Taps a button of the alert shown last; its listener runs from the main looper. */
	private static void tap(int button) {
		// Acts on the most recent alert only; an earlier one still open is never tapped.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// An empty string when no alert has been shown, so awaits can compare without a null
		// check.
		return alert == null ? "" : String.valueOf(shadowOf(alert).getMessage());
	}

	/** Opens the store with the extras the store list gives it, and waits for its menu. */
	private void open(String storeId, String storeType, String isCinema) throws Exception {
		// The same keys the store list passes; offerID and isRegister are always "0" here.
		Intent intent = new Intent(app, DetailFragmentActivity.class).putExtra("shop.vendor.detail.storeId", storeId)
				.putExtra("shop.vendor.detail.isCinema", isCinema).putExtra("shop.vendor.detail.storeType", storeType)
				.putExtra("shop.vendor.detail.offerID", "0").putExtra("shop.vendor.detail.isRegister", "0");
		store = Robolectric.buildActivity(DetailFragmentActivity.class, intent).setup().get();
		// The menu is loaded once the basket fragment knows its parent offer item id, which starts
		// empty.
		await(() -> !BasketMenuFragmet.getInstance().getParentOfferItemId().isEmpty());
		settle();
	}

	/** Taps + on each menu row as many times as given. */
	private void add(int... quantities) {
		ListView menu = store.findViewById(R.id.basket_menu_list);
		// Row by row, a count of zero leaves that row untouched, so add(0, 2) adds only to row 1.
		for (int row = 0; row < quantities.length; row++) {
			View view = menu.getAdapter().getView(row, null, menu);
			for (int i = 0; i < quantities[row]; i++) {
				view.findViewById(R.id.adapter_basket_menu_button_plus).performClick();
			}
		}
	}

	private void openBasket() throws InterruptedException {
		// Tapping the header switches from the menu to the basket, which loads in a task.
		store.findViewById(R.id.basket_menu_text_basket).performClick();
		settle();
	}

	/** An emptied basket filled at the store, and the total the basket shows. */
	private String total(String storeId, String storeType, int... quantities) throws Exception {
		// Emptied so each call's total covers only the quantities given here.
		new CartDao(app).deleteAllProductFromCart();
		open(storeId, storeType, "False");
		add(quantities);
		openBasket();
		// Read once the basket's task has settled, from the basket's total field.
		return text(store, R.id.fragment_basket_order_text_totalvalue);
	}

	/** The basket's rows as "name quantity amount". */
	private List<String> basketRows() {
		LinearLayout rows = store.findViewById(R.id.fragment_basket_order_linear_menu_container);
		List<String> texts = new ArrayList<String>();
		// One entry per child of the basket's item container, in display order.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			texts.add(text(row, R.id.adapter_basket_ordertext_menu_name) + " " + text(row, R.id.adapter_basket_ordertext_quantity_value)
					+ " " + text(row, R.id.adapter_basket_ordertext_amount_value));
		}
		return texts;
	}

	/** Confirms the basket and taps, in each dialog that follows, the given button. */
	private void checkout(int... buttons) throws InterruptedException {
		// The first dialog follows the confirm tap without waiting.
		store.findViewById(R.id.fragment_basket_order_text_confirm).performClick();
		for (int button : buttons) {
			// Each button is found in whichever dialog is latest when its turn comes, so the order
			// of buttons must follow the order of dialogs.
			ShadowDialog.getLatestDialog().findViewById(button).performClick();
			settle();
		}
	}

	/** Fills the shipping form that the checkout opens, and places the order. */
	private void ship(String street, String landmark) throws InterruptedException {
		((EditText) store.findViewById(R.id.fill_address_address_edit)).setText(street);
		((EditText) store.findViewById(R.id.fill_address_landmark_edit)).setText(landmark);
		// Placing the order may start a task, so settle runs before the next step.
		store.findViewById(R.id.add_address_bottom).performClick();
		settle();
	}

	/** Taps a picker of the seat dialog and the entry in the list it drops down. */
	private static void pick(Dialog dialog, int picker, String entry) {
		dialog.findViewById(picker).performClick();
		// The dropdown opens as a new window, taken as the last of the global window views.
		List<View> windows = WindowInspector.getGlobalWindowViews();
		ListView list = listIn(windows.get(windows.size() - 1));
		@SuppressWarnings("unchecked")
		int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(entry);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Shows that the click reached the picker and it now displays the entry.
		assertEquals(entry, ((TextView) dialog.findViewById(picker)).getText().toString());
	}

	private static ListView listIn(View view) {
		// Depth-first; the loop stops at a non-group or a ListView, and the first ListView found
		// anywhere below wins.
		for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		// A view with no ListView in or under it gives null.
		return view instanceof ListView ? (ListView) view : null;
	}

	/** Taps OK on the confirmation of a placed order, and returns the screen that it opens. */
	private Intent confirmed() throws InterruptedException {
		// Waits for the placed-order confirmation, as the order may still be on its way to the
		// server.
		await(() -> alertMessage().equals(app.getString(R.string.label_confirm_placeorder)));
		tap(AlertDialog.BUTTON_POSITIVE);
		// Null if the OK opened nothing.
		return shadowOf(store).getNextStartedActivity();
	}

	private Intent placePickupOrder() throws Exception {
		open("1", "1", "False");
		add(2);
		openBasket();
		checkout(PICKUP_OR_CASH);
		// The intent for order history, opened by the confirmation.
		return confirmed();
	}

	private ListView historyList(Intent history) throws InterruptedException {
		HistoryFragmentActivity screen = Robolectric.buildActivity(HistoryFragmentActivity.class, history).setup().get();
		ListView list = screen.findViewById(R.id.fragment_history_listview);
		// The history adapter is set only once the orders have loaded.
		await(() -> list.getAdapter() != null);
		return list;
	}

	/** This user's orders on the server, oldest first. */
	private List<JsonObject> orders() throws IOException {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		// State holds every test's orders; only this test's user id is kept.
		for (JsonObject order : state().orders) {
			if (order.get("userId").getAsString().equals(user)) {
				orders.add(order);
			}
		}
		return orders;
	}

	private JsonObject lastOrder() throws IOException {
		List<JsonObject> orders = orders();
		// Fails with an index error when this user has no order.
		return orders.get(orders.size() - 1);
	}

	/** An order's items as "name quantity x price". */
	private static String items(JsonObject order) {
		List<String> items = new ArrayList<String>();
		// Reads lstItems; an order without that array throws.
		for (JsonElement item : order.getAsJsonArray("lstItems")) {
			JsonObject line = item.getAsJsonObject();
			items.add(line.get("itemName").getAsString() + " " + line.get("itemQty").getAsString() + " x "
					+ line.get("price").getAsString());
		}
		return String.join(", ", items);
	}

	/**
	 * What the payment page's WebView does, which Robolectric's does not: posts the payment form,
	 * follows the gateway to the shop's outcome page and hands that page to the script interface.
	 */
	private static String pay(CCAvenueActivity payment) throws Exception {
		// Sends the fields the payment activity prepared to the stub gateway's initTrans path.
		HttpURLConnection post = (HttpURLConnection) new URL(JDConstants.PAYMENT_URL + "transaction/initTrans").openConnection();
		post.setDoOutput(true);
		// The form is URL-encoded; the redirect and cancel URLs and the encrypted value must be
		// encoded as each can hold reserved characters.
		post.getOutputStream().write(("order_id=" + payment.mOrderID + "&redirect_url=" + URLEncoder.encode(payment.mResponseURL, "UTF-8")
				+ "&cancel_url=" + URLEncoder.encode(payment.mCancelURL, "UTF-8") + "&enc_val="
				+ URLEncoder.encode(payment.encVal, "UTF-8")).getBytes("UTF-8"));
		// HttpURLConnection follows redirects by default, so this is the outcome page the gateway
		// sends on to.
		String html = new String(WebServiceAsynTask.readAll(post.getInputStream()), "UTF-8");
		WebView page = payment.findViewById(R.id.activity_ccave_webview);
		((CCAvenueActivity.MyJavaScriptInterface) shadowOf(page).getJavascriptInterface("HTMLOUT"))
				.processHTML("<head>" + html + "</head>");
		// The page text is returned so the test can check the outcome in it.
		return html;
	}
}
