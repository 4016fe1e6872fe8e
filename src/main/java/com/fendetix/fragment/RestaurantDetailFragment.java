/*
 * Shows one store's details and photos in a tab hosted by DetailFragmentActivity. On attach it
 * keeps the host activity. Once the view exists, it either reuses the detail the activity already
 * holds or asks the activity to fetch it and renders when the fetch is done. showStore fills every
 * text line through setText, which hides empty lines, and then rebuilds the photo strip from
 * scratch.
 */
package com.fendetix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.activity.DetailFragmentActivity;
import com.fendetix.beans.getitemdetails.GetItemDetailBeanResult;
import com.fendetix.beans.getitemdetails.StoreImageBean;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

/**
 * The info tab of the store detail screen: the store's details and its photos. The store comes
 * from the fragment argument "storeId"; its detail is fetched once and kept on
 * DetailFragmentActivity.
 */
public class RestaurantDetailFragment extends Fragment {

	private DetailFragmentActivity mAct;
	private View mView;

	public static RestaurantDetailFragment newInstance() {
		return new RestaurantDetailFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be DetailFragmentActivity; any other host fails here with a
		// ClassCastException.
		mAct = (DetailFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager adds the returned view to the container.
		return inflater.inflate(R.layout.fragment_restaurant_detail, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Kept because showStore and setText look up every view through it, including when the
		// fetch callback arrives later.
		mView = view;
		// A detail the activity already holds is rendered at once, so recreating the tab does not
		// call the service again.
		if (mAct.getBeanResult() != null) {
			showStore(mAct.getBeanResult());
			return;
		}
		// The Runnable reads the result back from the activity rather than receiving it, so it
		// relies on the call storing it there before running it.
		mAct.callStoreDetailWebService(getArguments().getString("storeId"), new Runnable() {

			@Override
			public void run() {
				showStore(mAct.getBeanResult());
			}
		});
	}

	/**
	 * Fills in the details. Like the store list, it leaves out the minimum order and delivery
	 * time of a store that takes no orders (isRegistered other than "0").
	 */
	private void showStore(GetItemDetailBeanResult store) {
		setText(R.id.restaurant_detail_text_name, store.getStoreName());
		JDUtilityFunctions.setRatingColor(mAct, (TextView) mView.findViewById(R.id.restaurant_detail_text_rating),
				store.getVendorRating());
		setText(R.id.restaurant_detail_text_categories, store.getVendorSupportCategories());
		setText(R.id.restaurant_detail_text_description, store.getStoreDescription());
		setText(R.id.restaurant_detail_text_address, store.getAddress() + ", " + store.getCityName() + ", "
				+ store.getStateName());
		setText(R.id.restaurant_detail_text_hours, getString(R.string.restaurant_detail_hours,
				store.getStoreOperatingTime()));
		// For example, with isRegistered "0", a minimum of 200 and a delivery of 30, the line
		// reads the min-order label, the rupee sign and 200, then the delivery label, 30 and
		// "min". Any other value gives "" and the line is hidden.
		setText(R.id.restaurant_detail_text_order, "0".equals(store.getIsRegistered())
				? getString(R.string.min_order_value) + " " + getString(R.string.label_rupeessymbol)
						+ store.getMinOrderValue() + ", " + getString(R.string.delivery_time) + " "
						+ store.getDelievery() + " min" : "");
		setText(R.id.restaurant_detail_text_offer, JDUtilityFunctions.normalizeStringValueForNumbers(
				store.getOfferId()).equals("0") ? "" : store.getOfferName() + ": " + store.getOfferDescription());
		LinearLayout photos = (LinearLayout) mView.findViewById(R.id.restaurant_detail_linear_photos);
		// Cleared first so that a second render does not add the same photos twice.
		photos.removeAllViews();
		if (store.getStoreImages() != null) {
			for (StoreImageBean image : store.getStoreImages()) {
				// Inflated against the row for its layout parameters but not attached, since
				// addView below attaches it.
				View imageView = LayoutInflater.from(mAct).inflate(R.layout.adapter_storedetail_image, photos, false);
				// Each image path is appended to the image base URL, and the placeholder shows
				// until the image loads.
				JDUtilityFunctions.loadAndManagePhotoArray(JDConstants.IMAGE_BASE_URL + image.getItemImageUrl(),
						(ImageView) imageView.findViewById(R.id.product_detail_image), mAct,
						R.drawable.detail_place_holder_bg);
				photos.addView(imageView);
			}
		}
	}

	private void setText(int id, String text) {
		TextView view = (TextView) mView.findViewById(id);
		view.setText(text);
		// Null or empty text hides the line, for example the offer line when the offer id
		// normalizes to "0"; later non-empty text shows it again.
		view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
