/*
 * Shows a pageable, filterable list of stores for one store type and category, fetched from the
 * stores web service around the user's default saved address. onViewCreated loads that address,
 * wires the views and sends the first request. Tab clicks, the search field, the filter dialogs
 * and pull-from-end paging all edit the shared filterBean and page fields, then call
 * createShopJson followed by callWebServiceForRestaurant, whose callback appends parsed results to
 * mStoreArrayList and refreshes the adapter. Tapping a row opens the store detail screen, and
 * callWebServiceForFavourite toggles a store's favourite state, sending the user to login first
 * when no user is stored. The fragment is itself the action bar callback, checked-change listener
 * and click listener, so its own switch statements route events by view id.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.facebook.LoginActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.activity.DetailFragmentActivity;
import com.fendetix.activity.ILoginResultInterface;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.activity.ListingFragmentActivity;
import com.fendetix.adapter.ShopAdapter;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.getcategory.GetCategoryBeanResult;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResponse;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResult;
import com.fendetix.beans.getitemsforshop.ShopFragmentFilterBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link ShopFragment#newInstance} factory method to create an instance of this
 * fragment.
 * 
 */
public class ShopFragment extends Fragment implements CustomActionBar.ActionBarCallbacks,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Last fragment made by newInstance or whose view was created; it is overwritten on each
	 * creation, so getInstance returns the most recent one.
	 */
	public static ShopFragment instance;
	// Variable regarding to Listing of restaurants.
	private ListingFragmentActivity mAct;
	/**
	 * Pull-to-refresh wrapper around mRestaurantListView; pulling at the end loads the next page
	 * through GetDataTask.
	 */
	private PullToRefreshListView mPullRefreshGridView;
	/**
	 * Created once, on the first response that holds at least one store, and after that only
	 * notified of changes.
	 */
	protected ShopAdapter mRestaurantAdapter;
	private ListView mRestaurantListView;
	/**
	 * Stores accumulated across pages; null until the first response arrives. Every reset path
	 * clears it and sets page to 0 before fetching, while paging only appends.
	 */
	private ArrayList<GetItemsShopBeanResult> mStoreArrayList;

	// Explore Dialog
	private Dialog exploreDialog, orderDialog;

	// Variable to hold the location to fetch the stores.
	private String defaultAddrsLatitude = "", defaultAddrsLongitude = "";

	// Variable to hold the page index for Paging.
	private int page = 0;
	/**
	 * Sent as-is in the request JSON and passed to the detail screen; replaced from the fragment
	 * arguments, where it becomes null if the key is absent.
	 */
	private String isCinema = "False";
	/**
	 * Store type code as text; "1" to "4" select the theme_restaurant, theme_cinema, theme_sweets
	 * and theme_cafe colours, and only "1" shows the cuisine list in the filter dialog.
	 */
	private String mStoreType = "1";
	/**
	 * createShopJson reads the state, city and address ids from this, so it must be loaded before
	 * any request is built.
	 */
	private AddressBean mDefaultAddres;
	private AddressDbHelper mDbHelper;
	/**
	 * Filter state shared by every request path; the tabs, the search field, the sort radios and
	 * the cuisine list write into it, and createShopJson reads it.
	 */
	ShopFragmentFilterBean filterBean;
	/**
	 * Variable for showing the tabs.
	 */
	private RadioButton mSearchRadio;
	private RadioButton mItemRadio;
	private RadioButton mExploreRadio;
	private RadioButton mOrderRadio;
	// Holds the reference for the values that has been clicked.
	private RadioButton radioPriceFilter, radioRatingFilter, radioMovFilter,
			radioDeliveryTimeFilter, mAllCusineFilterRadioButton;
	/**
	 * Group holding the sort radios of the most recently built filter dialog; reset clears it.
	 */
	private RadioGroup radioGroup;
	/**
	 * Cuisine radios of the most recently built cuisine list, kept so they can all be unchecked
	 * and only one stays checked.
	 */
	private List<RadioButton> mCusineRadioButtonList;
	private EditText searchField;
	private RelativeLayout searchFieldRelativeLayout;

	/**
	 * False after the explore tab and true after the order tab; it picks which filter dialog opens
	 * and whether the MOV and delivery time sort options are shown.
	 */
	private boolean isRegister;

	/**
	 * Creates the fragment and records it as the shared instance.
	 */
	public static ShopFragment newInstance() {
		ShopFragment faqFrag = new ShopFragment();
		instance = faqFrag;
		return faqFrag;
	}

	/**
	 * Returns the latest recorded fragment, or null if none has been created.
	 */
	public static ShopFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException for any other host; the action bar and activity calls
		// below rely on this type.
		mAct = (ListingFragmentActivity) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the fragment manager attaches the returned view.
		View v = inflater.inflate(R.layout.fragment_shop, null);
		// Records this fragment as the shared instance again each time its view is rebuilt.
		instance = ShopFragment.this;
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Any exception here, such as a missing default address, is logged and skips every later
		// step; initUI must run before manageTabChanges, which touches the tab radios.
		try {
			filterBean = new ShopFragmentFilterBean();
			mDbHelper = new AddressDbHelper(mAct);
			// This address supplies both the coordinates and the state, city and area ids sent
			// with every request.
			mDefaultAddres = mDbHelper.getDefaultAddress();

			defaultAddrsLatitude = mDefaultAddres.getLat();
			defaultAddrsLongitude = mDefaultAddres.getLon();

			// Init UI and set the click and focus listeners.
			initUI(view);

			// Update the custom action bar to show the default address.
			mAct.getCustomActionbar().updateActionBar(
					mDefaultAddres.getAddress(), mDefaultAddres.getCity(),
					6, this);

			// Take the store type for extracting the desired listing with
			// appropriate theme.
			try {
				// Dropping the adapter and list makes the first response build a fresh adapter.
				mRestaurantAdapter = null;
				mStoreArrayList = null;
				// Without arguments the defaults stay: store type "1", isCinema "False", no
				// category set, and no tab highlighted.
				Bundle b = this.getArguments();
				if (b != null) {
					String categoryId = b.getString("categoryId");
					isCinema = b.getString("isCinema");

					// Read before manageTabChanges, which picks the tab theme from it.
					mStoreType = b.getString("storeType");

					filterBean.setCategoryId(categoryId);
					filterBean.setStoreType(mStoreType);
					// Now Check which tab need to be showed.
					manageTabChanges(3);
				}

				SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(mAct);
				// Falls back to "0" when no user id is stored.
				String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
				if (NetworkUtils.isNetworkAvailable(mAct)) {
					filterBean.setUserId(userId);
					filterBean.setLatitude(defaultAddrsLatitude);
					filterBean.setLongitude(defaultAddrsLongitude);
					// First request, with page still 0.
					callWebServiceForRestaurant(createShopJson(filterBean));
				} else {
					JDUtilityFunctions
							.showMsgDialog(
									mAct,
									getResources().getString(R.string.app_name),
									getResources()
											.getString(R.string.no_internet));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Method for creating the JSON for Shop fragment.
	 * 
	 * @param filter
	 * @return
	 */

	private JSONObject createShopJson(ShopFragmentFilterBean filter) {
		// Builds the request body from filter plus this fragment's isCinema, page and default
		// address; page goes out as text, so the third page (page 2) is sent as "2", and
		// distanceRange is always "5".
		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("categoryId", filter.getCategoryId());
			callGetItems.put("userId", filter.getUserId());
			callGetItems.put("isCinema", isCinema);
			callGetItems.put("latitude", filter.getLatitude());
			callGetItems.put("longitude", filter.getLongitude());
			callGetItems.put("isNearBy", filter.getIsNearBy());
			callGetItems.put("isPrice", filter.getIsPrice());
			callGetItems.put("isRating", filter.getIsRating());
			callGetItems.put("isMOV", filter.getIsMOV());
			callGetItems.put("isDeliverTime", filter.getIsDeliverTime());
			callGetItems.put("distanceRange", "5");
			callGetItems.put("searchText", filter.getSearchText());
			callGetItems.put("page", "" + page);
			callGetItems.put("storeType", filter.getStoreType());

			// vendorType carries isItemWise: "1" after the items or explore tab, "0" after the
			// order tab.
			callGetItems.put("vendorType", filter.getIsItemWise());
			callGetItems.put("stateId", mDefaultAddres.getStateID());
			callGetItems.put("cityId", mDefaultAddres.getCityID());
			callGetItems.put("areaId", mDefaultAddres.getAddressID());
		} catch (Exception e) {
			// A failed put is logged, and the partly filled object is still returned and sent.
			e.printStackTrace();
		}
		return callGetItems;
	}

	/**
	 * Method for Initialising the UI.
	 */
	private void initUI(View v) {
		// Each tab radio reports both checked changes and clicks to this fragment; only clicks
		// trigger work, since onCheckedChanged ignores these ids.
		try {
			mSearchRadio = (RadioButton) v.findViewById(R.id.shop_tab_search);

			mItemRadio = (RadioButton) v.findViewById(R.id.shop_tab_items);
			mExploreRadio = (RadioButton) v.findViewById(R.id.shop_tab_explore);
			mOrderRadio = (RadioButton) v.findViewById(R.id.shop_tab_order);
			mSearchRadio.setOnCheckedChangeListener(this);
			mItemRadio.setOnCheckedChangeListener(this);
			mExploreRadio.setOnCheckedChangeListener(this);
			mOrderRadio.setOnCheckedChangeListener(this);
			// The search tab starts hidden; the action bar search icon toggles the search field
			// through onSearchSelected instead.
			mSearchRadio.setVisibility(View.GONE);
			mSearchRadio.setOnClickListener(this);
			mItemRadio.setOnClickListener(this);
			mExploreRadio.setOnClickListener(this);
			mOrderRadio.setOnClickListener(this);

			searchField = (EditText) v.findViewById(R.id.fragment_shop_search_field);
			searchFieldRelativeLayout = (RelativeLayout) v.findViewById(R.id.fragment_shop_search_layout_parent);
			searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// The keyboard is hidden for any editor action, but only the search action
					// runs a query; returning false lets the default IME handling continue.
					JDUtilityFunctions.hideKeyboard(mAct, searchField);
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						onSearchedClicked(v.getText().toString().trim());
					}
					return false;
				}
			});
			TextView searchButtonField = (TextView) v.findViewById(R.id.fragment_shop_search_text_button);
			searchButtonField.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same path as the keyboard search action, with surrounding spaces trimmed.
					onSearchedClicked(searchField.getText().toString().trim());
				}
			});
			// Initialising the views for more dishes.
			mPullRefreshGridView = (PullToRefreshListView) v.findViewById(R.id.fragment_shop_listview_pull_refresh);
			mRestaurantListView = mPullRefreshGridView.getRefreshableView();
			// Only pulling up at the end of the list refreshes, and that is what drives paging.
			mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			mRestaurantListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// List positions are one higher than mStoreArrayList indices, so
							// tapping position 1 opens element 0.
							onItemSelection(position - 1);
						}

					});
			mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Paging goes through GetDataTask, which waits and then asks for the next
					// page.
					new GetDataTask().execute();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method for controlling the click listeners on given views on fragment.
	 */
	@Override
	public void onClick(View v) {

		// Each data tab resets page to 0, clears the list and fetches again with vendorType "1"
		// for items and explore or "0" for order; the search tab only opens the search field.
		switch (v.getId()) {
		case R.id.shop_tab_search:

			// Show the tab as per the store type.
			manageTabChanges(1);

			searchFieldRelativeLayout.setVisibility(View.VISIBLE);
			// Posted so focus and the keyboard are requested after the now visible layout has been
			// laid out.
			searchField.post(new Runnable() {
				public void run() {
					searchField.requestFocus();
					JDUtilityFunctions.showKeyboard(mAct, searchField);
				}
			});
			break;

		case R.id.shop_tab_items:
			// ========Item Wise Listing====================================

			// Show the tab as per the store type.
			manageTabChanges(2);
			JDUtilityFunctions.hideKeyboard(mAct);
			searchFieldRelativeLayout.setVisibility(View.GONE);
			// Clears the field but not filterBean's search text, so an earlier search still
			// filters the items request.
			searchField.setText("");
			// Make item wise true to send in filter object.
			filterBean.setIsItemWise("1");
			if (NetworkUtils.isNetworkAvailable(mAct)) {
				page = 0;
				try {
					// The empty catch absorbs the NullPointerException raised when no response has
					// created the list yet.
					mStoreArrayList.clear();
				} catch (Exception e) {
				}
				callWebServiceForRestaurant(createShopJson(filterBean));
			} else {
				JDUtilityFunctions.showMsgDialog(mAct, getResources()
						.getString(R.string.app_name), getResources().getString(
						R.string.no_internet));
			}
			break;

		case R.id.shop_tab_explore:
			// Show the tab as per the store type.
			manageTabChanges(3);

			JDUtilityFunctions.hideKeyboard(mAct);
			// After this, the filter icon opens the explore dialog, which hides MOV and delivery
			// time.
			isRegister = false;
			searchFieldRelativeLayout.setVisibility(View.GONE);
			searchField.setText("");
			filterBean.setSearchText("");
			filterBean.setIsItemWise("1");
			if (NetworkUtils.isNetworkAvailable(mAct)) {
				page = 0;
				try {
					mStoreArrayList.clear();
				} catch (Exception e) {
				}
				callWebServiceForRestaurant(createShopJson(filterBean));
			} else {
				JDUtilityFunctions.showMsgDialog(mAct, getResources()
						.getString(R.string.app_name), getResources().getString(
						R.string.no_internet));
			}

			break;
		case R.id.shop_tab_order:

			// Show the tab as per the store type.
			manageTabChanges(4);

			JDUtilityFunctions.hideKeyboard(mAct);
			// After this, the filter icon opens the order dialog, which shows MOV and delivery
			// time.
			isRegister = true;
			searchFieldRelativeLayout.setVisibility(View.GONE);
			searchField.setText("");
			filterBean.setSearchText("");

			filterBean.setIsItemWise("0");
			if (NetworkUtils.isNetworkAvailable(mAct)) {
				page = 0;
				try {
					mStoreArrayList.clear();
				} catch (Exception e) {
				}
				callWebServiceForRestaurant(createShopJson(filterBean));
			} else {
				JDUtilityFunctions.showMsgDialog(mAct, getResources()
						.getString(R.string.app_name), getResources().getString(
						R.string.no_internet));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Method for managing the tabs change activity for changing the
	 * drawable/selector which will be shown as per store type.
	 */
	private void manageTabChanges(int type) {

		// Initialise with restaurant theme which needs to be applied.
		// Note this is the default theme.
		int backgroundResource = R.drawable.radio_button_selector_red;
		// The red selector and colour remain in use for a store type outside "1" to "4".
		int textColor = mAct.getResources().getColor(R.color.red);

		// White color theme which needs to be shown for All the tabs then show
		// the themed style for the tab which is selected.
		int defaultBGColor = R.color.white;
		int defaultTextColor = mAct.getResources().getColor(R.color.grey2);

		// All four tabs are first painted white with grey text; then only the tab named by type
		// gets the themed look.
		mSearchRadio.setBackgroundResource(defaultBGColor);
		mSearchRadio.setTextColor(defaultTextColor);

		mItemRadio.setBackgroundResource(defaultBGColor);
		mItemRadio.setTextColor(defaultTextColor);

		mExploreRadio.setBackgroundResource(defaultBGColor);
		mExploreRadio.setTextColor(defaultTextColor);

		mOrderRadio.setBackgroundResource(defaultBGColor);
		mOrderRadio.setTextColor(defaultTextColor);

		if (mStoreType.equals("1")) {
			backgroundResource = R.drawable.radio_button_selector_red;
			textColor = getResources().getColor(R.color.theme_restaurant);
		} else if (mStoreType.equals("2")) {
			backgroundResource = R.drawable.radio_button_selector_blue;
			textColor = getResources().getColor(R.color.theme_cinema);
		} else if (mStoreType.equals("3")) {
			backgroundResource = R.drawable.radio_button_selector_orange;
			textColor = getResources().getColor(R.color.theme_sweets);
		} else if (mStoreType.equals("4")) {
			backgroundResource = R.drawable.radio_button_selector_cafe;
			textColor = getResources().getColor(R.color.theme_cafe);
		}

		mSearchRadio.setPadding(20, 20, 20, 20);
		mItemRadio.setPadding(20, 20, 20, 20);
		mExploreRadio.setPadding(20, 20, 20, 20);
		mOrderRadio.setPadding(20, 20, 20, 20);

		// Example: store type "3" with type 4 gives the order tab the orange selector and
		// theme_sweets text, while the other three tabs stay white and grey.
		if (type == 1) {
			mSearchRadio.setBackgroundResource(backgroundResource);
			mSearchRadio.setTextColor(textColor);

			// setChecked fires onCheckedChanged, which ignores tab ids.
			mSearchRadio.setChecked(true);
		} else if (type == 2) {
			mItemRadio.setBackgroundResource(backgroundResource);
			mItemRadio.setTextColor(textColor);

			mItemRadio.setChecked(true);
		} else if (type == 3) {
			mExploreRadio.setBackgroundResource(backgroundResource);
			mExploreRadio.setTextColor(textColor);

			mExploreRadio.setChecked(true);
		} else if (type == 4) {
			mOrderRadio.setBackgroundResource(backgroundResource);
			mOrderRadio.setTextColor(textColor);
			mOrderRadio.setChecked(true);
		}
	}

	/**
	 * Method which will be called when user clicks on Search
	 * 
	 * @param searchText
	 *            is the text details that is searched by user.
	 */
	private void onSearchedClicked(String searchText) {
		try {
			JDUtilityFunctions.hideKeyboard(mAct, searchField);
			try {
				// An empty query only shows a validation dialog whose callbacks do nothing; no
				// request is made.
				if (searchText.equals("")) {
					CallBackListener callBackListener = new CallBackListener() {
						@Override
						public void taskFailed(String bundle) {
						}

						@Override
						public void taskCompleted(String bundle) {

						}
					};
					JDUtilityFunctions.createCustomOKCancelDialog(getString(R.string.label_search_messagevalid), callBackListener, mAct, 1);
				} else {
					filterBean.setSearchText(searchText);
					// A non-empty query restarts the listing from page 0 with this text in the
					// filter.
					callShopFilterSearchService();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method which will be called when an item is selected from the list of the
	 * Listing of respective store.
	 * <p>
	 * Note this is common for all the stores.
	 * 
	 * @param position
	 *            is the selected item position identifier.
	 */
	private void onItemSelection(int position) {
		try {
			JDUtilityFunctions.hideKeyboard(mAct, searchField);
			if (NetworkUtils.isNetworkAvailable(mAct)) {
				// Taps before any stores have loaded do nothing.
				if (mStoreArrayList != null && mStoreArrayList.size() > 0) {
					Intent intent = new Intent(mAct, DetailFragmentActivity.class);
					// The detail screen receives the store id, isCinema, store type, a normalised
					// offer id, the registration flag as text and the store name.
					intent.putExtra("shop.vendor.detail.storeId", mStoreArrayList.get(position).getPkStoreId());
					intent.putExtra("shop.vendor.detail.isCinema", isCinema);
					intent.putExtra("shop.vendor.detail.storeType", mStoreType);
					intent.putExtra("shop.vendor.detail.offerID", JDUtilityFunctions.normalizeStringValueForNumbers(mStoreArrayList.get(position).getOfferId()));
					intent.putExtra("shop.vendor.detail.isRegister", "" + mStoreArrayList.get(position).getIsRegistered());
					intent.putExtra("storeName",
							mStoreArrayList.get(position).getStoreName());

					startActivity(intent);

				}
			} else {
				JDUtilityFunctions.showMsgDialog(mAct, getResources()
						.getString(R.string.app_name), getResources().getString(
						R.string.no_internet));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMenuSelected() {
	}

	/**
	 * Called when filter icon is selected from the {@link CustomActionBar}
	 */
	@SuppressLint("InflateParams")
	@Override
	public void onFilterSelected() {
		try {
			JDUtilityFunctions.hideKeyboard(mAct, searchField);

			// The explore tab (isRegister false) and the order tab each own one dialog, built on
			// first use and reused after that, so choices stay checked between openings.
			if (!isRegister) {

				if (exploreDialog == null) {
					// Both branches build the same layout; the shared radio and group fields are
					// reassigned to this dialog's controls when it is built.
					exploreDialog = new Dialog(mAct);
					exploreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view = mAct.getLayoutInflater().inflate(R.layout.fragment_shop_filter_layout, null);

					radioPriceFilter = (RadioButton) view.findViewById(R.id.shop_filter_price);
					radioRatingFilter = (RadioButton) view.findViewById(R.id.shop_filter_rating);
					radioMovFilter = (RadioButton) view.findViewById(R.id.shop_filter_mov);
					radioDeliveryTimeFilter = (RadioButton) view.findViewById(R.id.shop_filter_delivery_time);
					radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_id);
					radioPriceFilter.setOnCheckedChangeListener(this);
					radioRatingFilter.setOnCheckedChangeListener(this);
					radioMovFilter.setOnCheckedChangeListener(this);
					radioDeliveryTimeFilter.setOnCheckedChangeListener(this);
					TextView cancelTextView = (TextView) view.findViewById(R.id.shop_filter_text_closebutton);
					TextView applySearch = (TextView) view.findViewById(R.id.shop_filter_apply_search);
					TextView resetFilter = (TextView) view.findViewById(R.id.shop_filter_text_reset);
					manageClickOnButtons(cancelTextView, applySearch, resetFilter);
					manageCusineFilter(view);

					exploreDialog.setContentView(view);

					exploreDialog.setCancelable(true);
					exploreDialog.setCanceledOnTouchOutside(true);
				} else {
					exploreDialog.show();
				}
				exploreDialog.show();
			} else {
				if (orderDialog == null) {
					// Built the same way as the explore dialog, but manageCusineFilter shows MOV
					// and delivery time here because isRegister is true.
					orderDialog = new Dialog(mAct);
					orderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view = mAct.getLayoutInflater().inflate(R.layout.fragment_shop_filter_layout, null);

					radioPriceFilter = (RadioButton) view.findViewById(R.id.shop_filter_price);
					radioRatingFilter = (RadioButton) view.findViewById(R.id.shop_filter_rating);
					radioMovFilter = (RadioButton) view.findViewById(R.id.shop_filter_mov);
					radioDeliveryTimeFilter = (RadioButton) view.findViewById(R.id.shop_filter_delivery_time);
					radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_id);
					radioPriceFilter.setOnCheckedChangeListener(this);
					radioRatingFilter.setOnCheckedChangeListener(this);
					radioMovFilter.setOnCheckedChangeListener(this);
					radioDeliveryTimeFilter.setOnCheckedChangeListener(this);
					TextView cancelTextView = (TextView) view.findViewById(R.id.shop_filter_text_closebutton);
					TextView applySearch = (TextView) view.findViewById(R.id.shop_filter_apply_search);
					TextView resetFilter = (TextView) view.findViewById(R.id.shop_filter_text_reset);
					manageClickOnButtons(cancelTextView, applySearch, resetFilter);
					manageCusineFilter(view);

					orderDialog.setContentView(view);

					orderDialog.setCancelable(true);
					orderDialog.setCanceledOnTouchOutside(true);
				} else {
					orderDialog.show();
				}
				orderDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method For clicking on the Buttons.
	 * 
	 * @param crossTextView
	 * @param applySearch
	 * @param resetFilter
	 */
	private void manageClickOnButtons(TextView crossTextView,
			TextView applySearch, TextView resetFilter) {
		// On Done the filter listing.
		applySearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JDUtilityFunctions.hideKeyboard(mAct, searchField);
				filterBean.setSearchText("");
				// Apply drops any typed search text and restarts from page 0 with the current sort
				// and cuisine choices, then hides whichever dialog is open.
				callShopFilterSearchService();
				// Dialogs are hidden rather than dismissed, so they can be shown again with their
				// choices intact.
				if (orderDialog != null)
					orderDialog.hide();
				if (exploreDialog != null)
					exploreDialog.hide();
			}
		});

		// Close the dialog.
		crossTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing only hides the dialogs; choices already written to filterBean stay and
				// are used by the next request.
				JDUtilityFunctions.hideKeyboard(mAct, searchField);
				if (orderDialog != null)
					orderDialog.hide();
				if (exploreDialog != null)
					exploreDialog.hide();
			}
		});
		// Reset the filter data.
		resetFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset changes only the filter state and the controls; nothing is fetched until
				// apply is pressed.
				try {
					JDUtilityFunctions.hideKeyboard(mAct, searchField);
					// Resetting all check values.
					mAllCusineFilterRadioButton.setChecked(true);
					// The setters below put all four sort flags back to "False" after the group is
					// cleared.
					radioGroup.clearCheck();
					filterBean.setIsPrice("False");
					filterBean.setSearchText("");
					filterBean.setIsRating("False");
					filterBean.setIsMOV("False");
					filterBean.setIsDeliverTime("False");
					// Category "0" matches the all-cuisines choice.
					filterBean.setCategoryId("0");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Method for managing the cusine filter.
	 * 
	 * @param view
	 */
	private void manageCusineFilter(View view) {
		// Setting the default values.
		mAllCusineFilterRadioButton = (RadioButton) view.findViewById(R.id.shop_filter_radio_all_cusine);
		// The listener is set before setChecked(true), so if this turns the radio on,
		// onCheckedChanged sets categoryId to "0".
		mAllCusineFilterRadioButton.setOnCheckedChangeListener(this);
		mAllCusineFilterRadioButton.setChecked(true);
		LinearLayout cusineLabel = (LinearLayout) view.findViewById(R.id.shop_filter_cuisine_label);
		View movParent = (View) view.findViewById(R.id.shop_filter_view_below_mov);

		// Assign the theme.
		setFilterTheme(view);

		// Create the list of cusines over here.
		LinearLayout cusineParentLinearLayout = (LinearLayout) view.findViewById(R.id.shop_filter_linear_cusine_name_holder);

		// Cuisine choices appear only for store type "1" with a non-empty cached category list;
		// otherwise the label, the all-cuisines radio and the holder are hidden. If
		// ListingFragmentActivity has no instance, nothing is built or hidden.
		if (mStoreType.equals("1")) {
			if (ListingFragmentActivity.getInstance() != null) {
				ArrayList<GetCategoryBeanResult> cusineCategoryArrayList = JustDeliverApplication.getInstance().getCusineCategoryArrayList();
				if (cusineCategoryArrayList != null && cusineCategoryArrayList.size() > 0) {
					ArrayList<GetCategoryBeanResult> cusineCategoryArrayListtemp = new ArrayList<GetCategoryBeanResult>();
					// The cached list is copied before rows are built from it.
					cusineCategoryArrayListtemp.addAll(cusineCategoryArrayList);
					createCusineListInFilterDialog(cusineParentLinearLayout,
							cusineCategoryArrayListtemp);

				} else {
					cusineLabel.setVisibility(View.GONE);
					mAllCusineFilterRadioButton.setVisibility(View.GONE);
					cusineParentLinearLayout.setVisibility(View.GONE);
				}
			}
		} else {
			cusineLabel.setVisibility(View.GONE);
			mAllCusineFilterRadioButton.setVisibility(View.GONE);
			cusineParentLinearLayout.setVisibility(View.GONE);
		}

		/**
		 * Only the order tab displays the MOV and delivery time filters.
		 */

		if (!isRegister) {
			// Visibility is fixed when the dialog is built; each dialog belongs to one tab.
			radioMovFilter.setVisibility(View.GONE);
			movParent.setVisibility(View.GONE);
			radioDeliveryTimeFilter.setVisibility(View.GONE);
		} else {
			radioMovFilter.setVisibility(View.VISIBLE);
			movParent.setVisibility(View.VISIBLE);
			radioDeliveryTimeFilter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method for controlling the theme.
	 * 
	 * @param view
	 */
	private void setFilterTheme(View view) {
		RelativeLayout filterLabelParent = (RelativeLayout) view.findViewById(R.id.shop_filter_label_parent);
		TextView resetlabel = (TextView) view.findViewById(R.id.shop_filter_text_reset);
		TextView applySearch = (TextView) view.findViewById(R.id.shop_filter_apply_search);

		// Any store type other than "1", "2" or "3" gets the theme_cafe colours here, while
		// manageTabChanges uses red for values outside "1" to "4".
		if (mStoreType.equals("1")) {
			filterLabelParent.setBackgroundColor(mAct.getResources().getColor(R.color.theme_restaurant));
			resetlabel.setTextColor(mAct.getResources().getColor(R.color.theme_restaurant));
			applySearch.setTextColor(mAct.getResources().getColor(R.color.theme_restaurant));
		} else if (mStoreType.equals("2")) {
			filterLabelParent.setBackgroundColor(mAct.getResources().getColor(R.color.theme_cinema));
			resetlabel.setTextColor(mAct.getResources().getColor(R.color.theme_cinema));
			applySearch.setTextColor(mAct.getResources().getColor(R.color.theme_cinema));
		} else if (mStoreType.equals("3")) {
			filterLabelParent.setBackgroundColor(mAct.getResources().getColor(R.color.theme_sweets));
			resetlabel.setTextColor(mAct.getResources().getColor(R.color.theme_sweets));
			applySearch.setTextColor(mAct.getResources().getColor(R.color.theme_sweets));
		} else {
			filterLabelParent.setBackgroundColor(mAct.getResources().getColor(R.color.theme_cafe));
			resetlabel.setTextColor(mAct.getResources().getColor(R.color.theme_cafe));
			applySearch.setTextColor(mAct.getResources().getColor(R.color.theme_cafe));
		}
	}

	/**
	 * Method for creating the list of the cusines.
	 * 
	 * @param cusineParentLinearLayout
	 * @param cusineCategoryArrayList
	 */
	@SuppressLint("InflateParams")
	private void createCusineListInFilterDialog(LinearLayout cusineParentLinearLayout, ArrayList<GetCategoryBeanResult> cusineCategoryArrayList) {
		// Rebuilds from scratch: old rows are removed and the radio list replaced, so
		// mCusineRadioButtonList matches the rows shown.
		cusineParentLinearLayout.removeAllViews();
		mCusineRadioButtonList = new ArrayList<RadioButton>();
		for (int i = 0; i < cusineCategoryArrayList.size(); i++) {
			View convertView = (View) LayoutInflater.from(mAct).inflate(R.layout.adapter_filter_cusine, null);
			RadioButton radioCusineFilter = (RadioButton) convertView.findViewById(R.id.adapter_filter_cusine_radio_cusine);
			// The category id is stored on the tag and read back as a String on click.
			radioCusineFilter.setTag(cusineCategoryArrayList.get(i).getCategoryId());
			radioCusineFilter.setText(cusineCategoryArrayList.get(i).getCategoryName());
			radioCusineFilter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View buttonView) {
					// Choosing a cuisine turns off all-cuisines, unchecks every cuisine radio and
					// checks only this one, so exactly one cuisine stays checked.
					if (mAllCusineFilterRadioButton != null) {
						mAllCusineFilterRadioButton.setChecked(false);
					}
					resetCusineRadioButtons();
					((RadioButton) buttonView).setChecked(true);

					String cusineId = (String) buttonView.getTag();
					// The choice takes effect on the next apply.
					filterBean.setCategoryId(cusineId);

				}
			});
			mCusineRadioButtonList.add(radioCusineFilter);
			TextView separatorTextView = (TextView) convertView.findViewById(R.id.adapter_filter_cusine_text_separator);
			// With three cuisines, rows 0 and 1 keep their separator and row 2 hides it.
			if (i == cusineCategoryArrayList.size() - 1) {
				separatorTextView.setVisibility(View.GONE);
			}
			cusineParentLinearLayout.addView(convertView);
		}
	}

	/**
	 * This method will be called from child list items if any other cusine is
	 * selected other than all cusine.
	 */
	private void resetCusineRadioButtons() {
		// Used both when all-cuisines is chosen and before a single cuisine is checked.
		if (mCusineRadioButtonList != null && mCusineRadioButtonList.size() > 0) {
			for (int i = 0; i < mCusineRadioButtonList.size(); i++) {
				mCusineRadioButtonList.get(i).setChecked(false);
			}
		}
	}

	/**
	 * Called when location icon from {@link CustomActionBar} is selected.
	 */
	@Override
	public void onLocationSelected() {

	}

	/**
	 * Called when Back is selected from {@link CustomActionBar}
	 */
	@Override
	public void onBackSelected() {
		JDUtilityFunctions.hideKeyboard(mAct, searchField);
		// Leaving is handled by the hosting activity's popMe.
		ListingFragmentActivity.getInstance().popMe();
	}

	/**
	 * Called when Pipe icon is selected from {@link CustomActionBar}
	 */
	@Override
	public void onPipeSelected() {

	}

	/**
	 * Method for calling the list of restaurants.
	 * 
	 * @param jsonObject
	 *            holds the information regarding to filters.
	 */
	private void callWebServiceForRestaurant(JSONObject jsonObject) {

		try {
			// The fetch runs through WebServiceAsynTask against the stores URL; failures are only
			// printed, so the list keeps what it had.
			WebServiceAsynTask webServiceAsynTask = new WebServiceAsynTask(mAct,
					new CallBackListener() {

						@Override
						public void taskFailed(String bundle) {
							// Print the failure message.
							System.out.println(bundle);
						}

						@Override
						public void taskCompleted(String bundle) {
							// Print the success message.
							try {
								// The list is created on the first successful response.
								if (mStoreArrayList == null)
									mStoreArrayList = new ArrayList<GetItemsShopBeanResult>();
								System.out.println(bundle);
								Gson gson = new Gson();
								GetItemsShopBeanResponse categoryBeanResponse = gson.fromJson(bundle, GetItemsShopBeanResponse.class);
								// New results are appended, which is how later pages join earlier
								// ones; reset paths clear the list beforehand.
								mStoreArrayList.addAll(categoryBeanResponse.getResult());
								// The adapter is built once, when the list first holds stores, and
								// bound to mRestaurantListView.
								if (mRestaurantAdapter == null
										&& mStoreArrayList.size() > 0) {
									mRestaurantAdapter = new ShopAdapter(mAct,
											mStoreArrayList, mStoreType);
									mRestaurantListView
											.setAdapter(mRestaurantAdapter);
								}
								// The message appears only when the whole list is empty, for
								// example when page 0 returned nothing; an empty later page leaves
								// the earlier stores and shows no message.
								if (mStoreArrayList.size() == 0) {
									JDUtilityFunctions
											.showOnlyMesageDialogwithOkButton(
													mAct,
													mAct.getString(R.string.app_name),
													mAct.getString(R.string.listing_no_data_msg));
								}
								if (mRestaurantAdapter != null) {
									mRestaurantAdapter.notifyDataSetChanged();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, JDConstants.GET_STORES_API_URL, jsonObject, true);
			webServiceAsynTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback listener for all the filters in the Shop Fragment.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		try {
			// Handles both the tab radios and the filter dialog radios; tab ids fall through to
			// default. Sort flags are stored as the strings "True" and "False".
			switch (buttonView.getId()) {
			/**
			 * For managing Sort By filters.
			 */
			case R.id.shop_filter_price:
				if (isChecked) {
					filterBean.setIsPrice("True");
				} else {
					filterBean.setIsPrice("False");
				}
				break;

			case R.id.shop_filter_rating:
				if (isChecked) {
					filterBean.setIsRating("True");
				} else {
					filterBean.setIsRating("False");
				}
				break;

			case R.id.shop_filter_mov:
				if (isChecked) {
					filterBean.setIsMOV("True");
				} else {
					filterBean.setIsMOV("False");
				}
				break;

			case R.id.shop_filter_delivery_time:
				if (isChecked) {
					filterBean.setIsDeliverTime("True");
				} else {
					filterBean.setIsDeliverTime("False");
				}
				break;

			case R.id.shop_filter_radio_all_cusine:
				// Only the checked transition acts; unchecking all-cuisines keeps the current
				// categoryId.
				if (isChecked) {
					filterBean.setCategoryId("0");
					resetCusineRadioButtons();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method for webservice call of shop filters.
	 * 
	 */
	private void callShopFilterSearchService() {
		// Shared restart: page back to 0, list emptied, and a fresh request built from filterBean.
		if (NetworkUtils.isNetworkAvailable(mAct)) {
			page = 0;
			try {
				mStoreArrayList.clear();
			} catch (Exception e) {
			}
			callWebServiceForRestaurant(createShopJson(filterBean));
		} else {
			JDUtilityFunctions.showMsgDialog(mAct, getResources().getString(
					R.string.app_name), getResources().getString(
					R.string.no_internet));
		}
	}

	/**
	 * Method for making the selected item as favourite.
	 * 
	 * @param storeId
	 */
	public void callWebServiceForFavourite(String storeId, TextView favImageTextView) {
		try {
			SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(mAct);
			String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
			String loginType = prefsObject.getString(JDConstants.PREFERENCE_LOGIN_TYPE, "0");
			// Both values at their "0" fallbacks means no one is logged in, so the request is
			// parked until login finishes.
			if (userId.equalsIgnoreCase("0") && loginType.equalsIgnoreCase("0")) {
				ILoginResultInterface loginResultInterface = new ILoginResultInterface() {

					@Override
					public void onLoingFailure() {

					}

					// After login, the stored values are read back by index (0 store id, 2 view, 1
					// user id), matching the order in which they are added below.
					@Override
					public void onLoginSuccess() {
						/**
						 * Get the Values from wherever you had set it by
						 * Static.
						 */
						callFavouriteWebService((String) mLoginHolderObject.get(0), (TextView) mLoginHolderObject.get(2), (String) mLoginHolderObject.get(1));
					}
				};
				// Clearing first keeps this request's values at indices 0, 1 and 2.
				ILoginResultInterface.mLoginHolderObject.clear();
				// Set the Values in Static Object.
				ILoginResultInterface.mLoginHolderObject.add(storeId);
				ILoginResultInterface.mLoginHolderObject.add(userId);
				ILoginResultInterface.mLoginHolderObject.add(favImageTextView);
				// The callback is registered with the application before the login screen starts.
				JustDeliverApplication.getInstance().setLoginResulInterface(
						loginResultInterface);

				Intent intent = new Intent(mAct, LoginActivity.class);
				mAct.startActivity(intent);
			} else {
				// A stored user goes straight to the request.
				callFavouriteWebService(storeId, favImageTextView, userId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void callFavouriteWebService(String storeId, TextView favImageTextView, String userId) {
		try {
			// Section for webservice calls.
			JSONObject callGetItems = new JSONObject();
			callGetItems.put("storeId", storeId);
			callGetItems.put("userId", userId);

			WebServiceAsynTask webServiceAsynTask = new WebServiceAsynTask(mAct,
					new CallBackListener() {

						@Override
						public void taskFailed(String bundle) {
							// Print the failure message.
							System.out.println(bundle);
						}

						@Override
						public void taskCompleted(String bundle) {
							// Print the success message.
							try {
								System.out.println(bundle);
								// The icon changes only when Success is "true": Result "1" shows
								// the liked icon and any other Result the unliked one. A missing
								// key throws and is logged.
								JSONObject favJson = new JSONObject(bundle);
								if (favImageTextView != null) {
									if (favJson.getString("Success")
											.equalsIgnoreCase("true")) {
										if (favJson.getString("Result")
												.equalsIgnoreCase("1")) {
											favImageTextView
													.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.restro_like_icon,
															0, 0, 0);
										} else {
											favImageTextView
													.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.restaurants_unlike_icon,
															0, 0, 0);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, JDConstants.POST_USER_FAVOURITES_URL, callGetItems,
					true);
			webServiceAsynTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSearchSelected() {
		// Toggles the search field; posting runs the focus and keyboard calls after the visibility
		// change has been laid out.
		if (searchFieldRelativeLayout.getVisibility() == View.VISIBLE) {
			searchFieldRelativeLayout.setVisibility(View.GONE);
			searchField.post(new Runnable() {
				public void run() {
					JDUtilityFunctions.hideKeyboard(mAct, searchField);
				}
			});
		} else {
			searchFieldRelativeLayout.setVisibility(View.VISIBLE);
			searchField.post(new Runnable() {
				public void run() {
					searchField.requestFocus();
					JDUtilityFunctions.showKeyboard(mAct, searchField);
				}
			});
		}
	}

	@Override
	public void onDoneSelected() {

	}

	/**
	 * Drives paging from the pull gesture. The background wait is the only work off the main
	 * thread, and onPostExecute, on the main thread, ends the refresh animation and requests the
	 * next page.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// An interrupted wait ends early and the task carries on as usual.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onRefreshComplete();
			try {
				JDUtilityFunctions.hideKeyboard(mAct, searchField);
				if (NetworkUtils.isNetworkAvailable(mAct)) {
					// page rises only when a request is actually sent, so after pages 0 and 1 the
					// next pull asks for page 2.
					page++;
					callWebServiceForRestaurant(createShopJson(filterBean));
				} else {
					JDUtilityFunctions.showMsgDialog(mAct, getResources()
							.getString(R.string.app_name), getResources()
							.getString(R.string.no_internet));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

}
