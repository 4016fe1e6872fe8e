/*
 * Category picker shown inside TabActivity, offering restaurants and sweets. A tap on either image
 * checks connectivity. When online it starts ListingFragmentActivity with category "0", isCinema
 * "False" and store type "1" or "3". When offline it hands mContainer and mParentLinearLayout to
 * GetEmptyView, whose click handler restores the category layout and retries. Each resume refills
 * the custom action bar from the default address in AddressDbHelper, and the location action opens
 * NewLocationActivity.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.fendetix.activity.ListingFragmentActivity;
import com.fendetix.activity.NewLocationActivity;
import com.fendetix.beans.AddressBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.NetworkUtils;

public class ShopCategoryFragment extends Fragment implements View.OnClickListener,
		CustomActionBar.ActionBarCallbacks {
	public static ShopCategoryFragment instance;
	/**
	 * The cast in onAttach ties this fragment to a TabActivity host.
	 */
	private TabActivity mAct;
	private LinearLayout mParentLinearLayout;
	private LinearLayout mContainer;

	public static ShopCategoryFragment newInstance() {
		ShopCategoryFragment faqFrag = new ShopCategoryFragment();
		instance = faqFrag;
		return faqFrag;
	}

	public static ShopCategoryFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mAct = (TabActivity) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shop_category, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Marks tab 0 as current. Any exception from this is ignored so that the UI below is
			// still set up.
			TabActivity.getInstance().setTabCurrentSelectionPosition(0);
		} catch (Exception ex) {

		}
		initilizeUI(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The address is re-read on every resume, so the bar shows a default address changed while
		// another screen was in front. With no default address, empty strings are shown.
		AddressDbHelper mDbHelper = new AddressDbHelper(mAct);
		AddressBean defaultAddress = mDbHelper.getDefaultAddress();
		if (defaultAddress != null) {
			mAct.getCustomActionbar().updateActionBar(
					defaultAddress.getAddress(), defaultAddress.getCity(), 2,
					this);
		} else {
			mAct.getCustomActionbar().updateActionBar("", "", 2, this);
		}
	}

	private void initilizeUI(View view) {
		ImageView resturantImageView = (ImageView) view
				.findViewById(R.id.fragment_shop_category_image_button_restaurants);
		ImageView sweetesImageView = (ImageView) view
				.findViewById(R.id.fragment_shop_category_image_button_sweets);
		mParentLinearLayout = (LinearLayout) view
				.findViewById(R.id.fragment_shop_category_parent_linear);
		// mContainer receives the empty view. mParentLinearLayout is the category layout that the
		// retry makes visible again.
		mContainer = (LinearLayout) view.findViewById(R.id.container);
		
		resturantImageView.setOnClickListener(this);
		sweetesImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_shop_category_image_button_restaurants:
			try {
				if (NetworkUtils.isNetworkAvailable(mAct)) {
					// Store type "1" is the same code that ReviewFragment maps to the restaurant
					// colour.
					goToStoreListing("0", "False", "1");
				} else {
					// When offline, the no-connection empty view is shown. Tapping it restores the
					// category layout and retries. If still offline, the retry shows the empty
					// view again.
					new GetEmptyView(mContainer, mParentLinearLayout,
							getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {

						@Override
						public void onClickEmptyView(int type) {
							mContainer.setVisibility(View.GONE);
							mParentLinearLayout.setVisibility(View.VISIBLE);
							goToStoreListing("0", "False", "1");
						}
					};
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.fragment_shop_category_image_button_sweets:
			try {
				if (NetworkUtils.isNetworkAvailable(mAct)) {
					// Sweets use store type "3", which ReviewFragment maps to the sweets colour.
					goToStoreListing("0", "False", "3");
				} else {
					new GetEmptyView(mContainer, mParentLinearLayout,
							getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {
						@Override
						public void onClickEmptyView(int type) {
							mContainer.setVisibility(View.GONE);
							mParentLinearLayout.setVisibility(View.VISIBLE);
							goToStoreListing("0", "False", "3");
						}
					};
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@Override
	public void onMenuSelected() {

	}

	@Override
	public void onFilterSelected() {

	}

	@Override
	public void onLocationSelected() {
		Intent locationIntent = new Intent(mAct, NewLocationActivity.class);
		locationIntent.putExtra(JDConstants.LOCATION_FROM, "22");
		// This is started with startActivity, so no result comes back to this fragment. The action
		// bar is refreshed by onResume instead.
		mAct.startActivity(locationIntent);
	}

	@Override
	public void onBackSelected() {

	}

	@Override
	public void onPipeSelected() {

	}

	/**
	 * Offline, this installs an empty view whose click calls the method again with the same
	 * captured arguments. The parameters are final so the anonymous class can capture them. Each
	 * tap retries and shows the empty view again until the device is online.
	 */
	public void goToStoreListing(final String categoryId, final String isCinema,
			final String storeType) {
		if (NetworkUtils.isNetworkAvailable(mAct)) {
			// All three values are passed as strings, including the boolean-like isCinema.
			Intent intent = new Intent(mAct, ListingFragmentActivity.class);
			intent.putExtra("shop.category.listing.categoryId", categoryId);
			intent.putExtra("shop.category.listing.isCinema", isCinema);
			intent.putExtra("shop.category.listing.storeType", storeType);
			startActivity(intent);
		} else {
			new GetEmptyView(mContainer, mParentLinearLayout, getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {
				@Override
				public void onClickEmptyView(int type) {
					mContainer.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					goToStoreListing(categoryId, isCinema, storeType);
				}
			};
		}
	}

	@Override
	public void onSearchSelected() {

	}

	@Override
	public void onDoneSelected() {

	}
}
