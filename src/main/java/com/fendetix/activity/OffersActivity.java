/*
 * Lists the offers of one store in a pull-to-refresh list and opens a detail screen for a tapped
 * offer. onCreate builds the action bar and list, reads the store ID and type from the launching
 * intent, then posts the signed-in user ID and store ID to the offers-by-store service with a
 * progress dialog. Each response replaces the contents of mOffersArrayList, the same list instance
 * the adapter was given, so notifying the adapter is enough to redraw. Pulling past the end of the
 * list repeats the same request without a dialog.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.adapter.OffersAdapter;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResponse;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResult;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

public class OffersActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks {
	private CustomActionBar mCustomActionbar;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListViewOffers;
	protected OffersAdapter mOffersAdapter;
	private ArrayList<GetItemsShopBeanResult> mOffersArrayList;
	private String mStoreType;
	private String mStoreId;
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_offers);
		// Must run before initializeUI, which uses mCustomActionbar to set the title.
		setCustomActionBar();
		initializeUI();
		// The store extras are read after initializeUI but before the first request; the refresh
		// listener reads mStoreId later, so every reload asks for the same store.
		if (getIntent().hasExtra("STORE_ID")) {
			mStoreId = getIntent().getExtras().getString("STORE_ID");
		}

		if (getIntent().hasExtra("STORE_TYPE")) {
			mStoreType = getIntent().getExtras().getString("STORE_TYPE");
		}

		SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
		// With no stored user ID the request is sent with "0".
		String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
		callGetOffersService(createOffersJson(userId, mStoreId), true);

	}

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		final ActionBar actionBar = getActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());

	}

	@Override
	public void initializeUI() {
		mCustomActionbar.updateActionBar("Offers", 3, this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.location_listview_pull_refresh);
		mListViewOffers = mPullRefreshListView.getRefreshableView();
		mOffersArrayList = new ArrayList<GetItemsShopBeanResult>();

		mOffersAdapter = new OffersAdapter(this, mOffersArrayList);
		mListViewOffers.setAdapter(mOffersAdapter);
		// A refresh is triggered only by pulling past the end of the list.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mListViewOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies the first list position
				GetItemsShopBeanResult offer = mOffersArrayList.get(position - 1);
				Intent intent = new Intent(OffersActivity.this, DetailFragmentActivity.class);
				intent.putExtra("shop.vendor.detail.storeId", offer.getPkStoreId());
				// Every offer opened from here carries the cinema flag as the string "False"; the
				// registered flag and store type are passed as strings through String.valueOf.
				intent.putExtra("shop.vendor.detail.isCinema", "False");
				intent.putExtra("shop.vendor.detail.offerID", JDUtilityFunctions.normalizeStringValueForNumbers(offer.getOfferId()));
				intent.putExtra("shop.vendor.detail.isRegister", String.valueOf(offer.getIsRegistered()));
				intent.putExtra("offerType", offer.getOfferType());
				intent.putExtra("shop.vendor.detail.storeType", String.valueOf(offer.getStoreType()));
				intent.putExtra("storeName", offer.getStoreName());
				startActivity(intent);
			}
		});

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reload the offers for this store
				SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(OffersActivity.this);
				String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
				callGetOffersService(createOffersJson(userId, mStoreId), false);
			}
		});
	}

	@Override
	public void onMenuSelected() {

	}

	@Override
	public void onFilterSelected() {

	}

	@Override
	public void onLocationSelected() {

	}

	/**
	 * Back is the only action bar callback with behavior here; it closes the screen, and the other
	 * callbacks do nothing.
	 */
	@Override
	public void onBackSelected() {
		finish();
	}

	@Override
	public void onPipeSelected() {

	}

	@Override
	public void onSearchSelected() {

	}

	@Override
	public void onDoneSelected() {

	}

	/**
	 * Builds the request body { userId, storeId }; a null storeId leaves that key out, since
	 * Android's JSONObject.put removes a key given a null value.
	 */
	private JSONObject createOffersJson(String userId, String storeId) {
		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("userId", userId);
			callGetItems.put("storeId", storeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callGetItems;
	}


	/**
	 * isDialog is true for the first load and false for pull refreshes, where the pull indicator
	 * already shows progress.
	 */
	private void callGetOffersService(JSONObject mObjJSON, boolean isDialog) {
		new WebServiceAsynTask(this, new CallBackListener() {

					@Override
					public void taskCompleted(String mStrJsonResponce) {
						try {
							if (mOffersArrayList == null) {
								mOffersArrayList = new ArrayList<GetItemsShopBeanResult>();
							}
							System.out.println(mStrJsonResponce);
							Gson gson = new Gson();
							GetItemsShopBeanResponse favoritesResponse = gson.fromJson(mStrJsonResponce, GetItemsShopBeanResponse.class);
							// Clearing before addAll makes each response replace the list rather
							// than append to it, so refreshing never duplicates offers.
							mOffersArrayList.clear();
							mOffersArrayList.addAll(favoritesResponse.getResult());
						

							// An empty result leaves the list cleared and shows a message dialog
							// instead of rows.
							if (mOffersArrayList.size() == 0) {
								JDUtilityFunctions.showOnlyMesageDialogwithOkButton(OffersActivity.this, getString(R.string.app_name), getString(R.string.listing_no_offers_msg));
							}

							if (mOffersAdapter != null) {
								mOffersAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try block so the pull indicator stops even when parsing
						// throws.
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void taskFailed(String mStrJsonResponce) {
						// On failure the list keeps its previous contents; only the indicator is
						// stopped and a toast shown.
						mPullRefreshListView.onRefreshComplete();
						JDUtilityFunctions.showToastMessage(OffersActivity.this, OffersActivity.this.getString(R.string.invalid_request));
					}
				}, JDConstants.GET_OFFER_BY_STORE_ID, mObjJSON, isDialog).execute();

	}

}
