/*
 * Browses stores the way a user does: each test starts the server through Jobs and saves a Delhi
 * address, then browse opens the main tabs, taps a shop category and keeps the store list screen
 * it leads to in listing. stores reads the names from NewShopFragment's list rows, bar finds
 * buttons in the list screen's custom action bar, and filter and applyFilter work the filter
 * dialog. Jobs.click, Jobs.settle and Jobs.next carry each step through, with next building the
 * screen the previous one started.
 */
package com.fendetix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetix.fragment.BasketMenuFragmet;
import com.fendetix.fragment.NewShopFragment;
import com.fendetix.fragment.ReviewFragment;
import com.fendetix.utils.JDConstants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing, searching, filtering and favouriting stores, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobTest {

	/**
	 * The store list screen of the latest browse; each call replaces it, and bar and the tests
	 * read it.
	 */
	private ListingFragmentActivity listing;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, ahead of the address save.
		Jobs.start();
		Jobs.saveAddress("Connaught Place", "111", "New Delhi", "11", "Delhi", "1");
	}

	/** From the main tabs, opens the store list of the shop tab's button. */
	private void browse(int button) {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		Jobs.settle();
		Jobs.click(tabs.findViewById(button));
		// Robolectric does not launch the list screen, so Jobs.next builds it from the screen the
		// tabs started.
		listing = Jobs.next(tabs, ListingFragmentActivity.class);
	}

	private ListView list() {
		// The list is reached through NewShopFragment's getInstance, so it is the one in the
		// fragment that instance holds.
		return ((PullToRefreshListView) NewShopFragment.getInstance().getView()
				.findViewById(R.id.fragment_shop_listview_pull_refresh)).getRefreshableView();
	}

	/** The store names the list shows. */
	private List<String> stores() {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list().getAdapter();
		// The pull-to-refresh list has header views that wrap the adapter; unwrapping makes
		// position 0 the first store.
		adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		// A list with no adapter yet gives an empty list of names rather than failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Inflates a fresh row for each position, so all the stores are read, not only those
			// on screen.
			View row = adapter.getView(i, null, list());
			names.add(((TextView) row.findViewById(R.id.shop_home_fragment_text_restaurent_name)).getText().toString());
		}
		return names;
	}

	private View bar(int id) {
		return listing.getCustomActionbar().getCustomActionBarView().findViewById(id);
	}

	@Test
	public void restaurantsAndSweetsOfTheSavedCityAreListed() throws Exception {
		browse(R.id.fragment_shop_category_image_button_restaurants);
		// The saved address lists two restaurants and one sweet shop.
		assertEquals(Arrays.asList("Spice Route", "Dragon Bowl"), stores());
		browse(R.id.fragment_shop_category_image_button_sweets);
		assertEquals(Arrays.asList("Mithai Mahal"), stores());
	}

	@Test
	public void searchFindsStoresByCuisineUntilATabClearsIt() throws Exception {
		browse(R.id.fragment_shop_category_image_button_restaurants);
		Jobs.click(bar(R.id.util_custom_bar_search));
		// Searching with an empty field shows the validation dialog and leaves the list as it was.
		Jobs.click(listing.findViewById(R.id.fragment_shop_search_text_button));
		assertEquals(listing.getString(R.string.label_search_messagevalid),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(Arrays.asList("Spice Route", "Dragon Bowl"), stores());
		TextView field = (TextView) listing.findViewById(R.id.fragment_shop_search_field);
		// Lower-case "chinese" matches Dragon Bowl's cuisine.
		field.setText("chinese");
		Jobs.click(listing.findViewById(R.id.fragment_shop_search_text_button));
		assertEquals(Arrays.asList("Dragon Bowl"), stores());
		// A tab clears the search.
		Jobs.click(listing.findViewById(R.id.shop_tab_items));
		// A tab clears the search, and both restaurants come back.
		assertEquals(Arrays.asList("Spice Route", "Dragon Bowl"), stores());
	}

	/** The filter dialog's view with this id, or the cuisine box with this name. */
	private static View filter(int id, String cuisine) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A null cuisine looks the id up in the dialog; otherwise the id is ignored and the
		// cuisine rows are searched.
		if (cuisine == null) {
			return dialog.findViewById(id);
		}
		ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.shop_filter_linear_cusine_name_holder);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Each cuisine row holds one check box whose text is the cuisine's name.
			CheckBox box = (CheckBox) rows.getChildAt(i).findViewById(R.id.adapter_filter_cusine_radio_cusine);
			if (box.getText().toString().equals(cuisine)) {
				return box;
			}
		}
		// The error carries the cuisine's name, so a missing cuisine shows which one.
		throw new AssertionError(cuisine);
	}

	private List<String> applyFilter(int... ids) {
		// Every call opens the dialog again, taps the given views in order, applies, and returns
		// the list that results.
		Jobs.click(bar(R.id.util_custom_bar_filter));
		for (int id : ids) {
			Jobs.click(filter(id, null));
		}
		Jobs.click(filter(R.id.shop_filter_apply_search, null));
		return stores();
	}

	@Test
	public void cuisineFilterNarrowsTheListAndAllCanBeTickedAgain() throws Exception {
		browse(R.id.fragment_shop_category_image_button_restaurants);
		// The dialog opens before the cuisines have come; they are added once they do.
		JustDeliverApplication.getInstance().setCusineCategoryArrayList(
				new ArrayList<com.fendetix.beans.getcategory.GetCategoryBeanResult>());
		// The dialog opens over an empty cuisine list, and the cuisines are added to it once they
		// arrive.
		Jobs.click(bar(R.id.util_custom_bar_filter));
		Jobs.click(filter(R.id.shop_filter_radio_all_cusine, null));
		Jobs.click(filter(0, "Chinese"));
		// After this round only Chinese is ticked, which leaves Dragon Bowl alone.
		Jobs.click(filter(R.id.shop_filter_apply_search, null));
		assertEquals(Arrays.asList("Dragon Bowl"), stores());

		// Ticking All again, then leaving one cuisine out, lists the stores of the others.
		Jobs.click(bar(R.id.util_custom_bar_filter));
		Jobs.click(filter(R.id.shop_filter_radio_all_cusine, null));
		Jobs.click(filter(0, "Chinese"));
		// The same taps now give the opposite result: every cuisine but Chinese is ticked, so only
		// Spice Route stays.
		Jobs.click(filter(R.id.shop_filter_apply_search, null));
		assertEquals(Arrays.asList("Spice Route"), stores());
	}

	@Test
	public void theOrderTabSortsByMinimumOrderAndFiltersByPayment() throws Exception {
		browse(R.id.fragment_shop_category_image_button_restaurants);
		// Filtering here runs on the order tab.
		Jobs.click(listing.findViewById(R.id.shop_tab_order));
		// Sorting by minimum order puts Dragon Bowl ahead of Spice Route, and online payment then
		// leaves Spice Route alone.
		assertEquals(Arrays.asList("Dragon Bowl", "Spice Route"), applyFilter(R.id.shop_filter_mov));
		assertEquals(Arrays.asList("Spice Route"), applyFilter(R.id.shop_filter_online_payment));
		// Reset takes effect with the next Apply.
		assertEquals(Arrays.asList("Spice Route", "Dragon Bowl"), applyFilter(R.id.shop_filter_text_reset));
	}

	/** The heart of the first store's row. */
	private ImageView heart() {
		// getChildAt counts only the rows on screen, so the header count minus the first visible
		// position is the child index of the first store's row.
		return (ImageView) list().getChildAt(list().getHeaderViewsCount() - list().getFirstVisiblePosition())
				.findViewById(R.id.shop_home_fragment_text_restaurent_favourite);
	}

	private static void logIn(String userId) {
		// Logging in here only stores the user id preference; "0" stands for a guest.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(JDConstants.PREFERENCE_USERID, userId).commit();
	}

	@Test
	public void aHeartMarksAStoreAsFavouriteAndATapAgainUnmarksIt() throws Exception {
		logIn("501");
		browse(R.id.fragment_shop_category_image_button_restaurants);
		Jobs.click(heart());
		// The icon is checked by the drawable resource it was made from.
		assertEquals(R.drawable.restro_like_icon, shadowOf(heart().getDrawable()).getCreatedFromResId());
		// The list, loaded again, shows it from the server.
		Jobs.click(listing.findViewById(R.id.shop_tab_explore));
		assertEquals(R.drawable.restro_like_icon, shadowOf(heart().getDrawable()).getCreatedFromResId());
		Jobs.click(heart());
		assertEquals(R.drawable.restaurants_unlike_icon, shadowOf(heart().getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aGuestLogsInFirstAndTheStoreIsThenMarked() throws Exception {
		logIn("0");
		browse(R.id.fragment_shop_category_image_button_restaurants);
		Jobs.click(heart());
		// A guest's tap leaves the store unmarked and starts the login screen.
		assertEquals(R.drawable.restaurants_unlike_icon, shadowOf(heart().getDrawable()).getCreatedFromResId());

		// A new Facebook account logs in.
		System.setProperty("fendetix.facebook.id", "77" + System.nanoTime());
		try {
			NewLoginActivity login = Jobs.next(listing, NewLoginActivity.class);
			Jobs.click(login.findViewById(R.id.activity_login_signup_fb_imageView));
			assertTrue(login.isFinishing());
		} finally {
			System.clearProperty("fendetix.facebook.id");
		}
		// Once the login is done the store is marked, with no second tap.
		assertEquals(R.drawable.restro_like_icon, shadowOf(heart().getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aStoreOpensOnItsMenuWithItsInfoAndReviewsTabs() throws Exception {
		browse(R.id.fragment_shop_category_image_button_restaurants);
		// The position just past the headers is the first store.
		list().performItemClick(null, list().getHeaderViewsCount(), 0);
		DetailFragmentActivity store = Jobs.next(listing, DetailFragmentActivity.class);
		ListView menu = (ListView) store.findViewById(R.id.basket_menu_list);
		// The first store's menu has four items and an offer line.
		assertEquals(4, menu.getAdapter().getCount());
		assertEquals("Free chai: A Masala Chai free with every 2 Paneer Tikka.",
				((TextView) store.findViewById(R.id.basket_menu_text_offer)).getText().toString());

		Jobs.click(store.findViewById(R.id.shop_tab_explore));
		assertEquals("Spice Route", ((TextView) store.findViewById(R.id.restaurant_detail_text_name)).getText().toString());
		assertEquals(3, ((ViewGroup) store.findViewById(R.id.restaurant_detail_linear_photos)).getChildCount());

		// Another store opened since does not take this one's review tab.
		Robolectric.buildActivity(DetailFragmentActivity.class, new Intent(store.getIntent())
				.putExtra("shop.vendor.detail.storeId", "2")).setup();
		// Store 2's screen is built and settled before store 1's order tab is tapped, to show
		// store 1 still gets its own review tab.
		Jobs.settle();
		Jobs.click(store.findViewById(R.id.shop_tab_order));
		assertTrue(store.getSupportFragmentManager().findFragmentById(R.id.activity_detail_container_framelayout)
				instanceof ReviewFragment);

		// Without the register flag, the store opens on its menu.
		Intent unflagged = new Intent(store.getIntent());
		// Without the isRegister extra the same store opens on its menu fragment.
		unflagged.removeExtra("shop.vendor.detail.isRegister");
		DetailFragmentActivity menuFirst = Robolectric.buildActivity(DetailFragmentActivity.class, unflagged).setup().get();
		Jobs.settle();
		assertTrue(menuFirst.getSupportFragmentManager().findFragmentById(R.id.activity_detail_container_framelayout)
				instanceof BasketMenuFragmet);
	}

	/** A store that takes no orders opens on its info tab, with no menu tab. */
	@Test
	public void aStoreWithoutOrdersOpensOnItsInfo() throws Exception {
		// The Mumbai address lists a single restaurant, which takes no orders.
		Jobs.saveAddress("Bandra", "212", "Mumbai", "21", "Maharashtra", "2");
		browse(R.id.fragment_shop_category_image_button_restaurants);
		assertEquals(Arrays.asList("Coastal Kitchen"), stores());
		list().performItemClick(null, list().getHeaderViewsCount(), 0);
		DetailFragmentActivity store = Jobs.next(listing, DetailFragmentActivity.class);
		// Its shop_tab_search tab is gone, and the screen opens on the store's info.
		assertEquals(View.GONE, store.findViewById(R.id.shop_tab_search).getVisibility());
		assertEquals("Coastal Kitchen", ((TextView) store.findViewById(R.id.restaurant_detail_text_name)).getText().toString());
	}
}
