/*
 * Shows favourite stores as list rows with name, coloured rating, address, categories, minimum
 * order value, delivery time, photo and review counts, and a favourite icon. getView caches each
 * row's views in a ShopViewHolder kept as the row's tag and rebinds every field on each use,
 * setting visibility explicitly in both branches because rows are recycled. Tapping the favourite
 * icon reads the store id back from the icon's tags and passes it, with the icon view, to
 * FavouriteFragment's shared instance, which calls the favourite web service.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResult;
import com.fendetix.fragment.FavouriteFragment;
import com.fendetix.network.CallBackListener;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

public class FavouriteAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private ArrayList<GetItemsShopBeanResult> arrayList;

	private ShopViewHolder viewHolder;

	Context mContext;

	public FavouriteAdapter(Context context,
			ArrayList<GetItemsShopBeanResult> arrayList) {
		mContext = context;
		this.arrayList = arrayList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_adapter_favourite,
					null);
			viewHolder = new ShopViewHolder();
			viewHolder.restaurantName = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_restaurent_name);
			viewHolder.rating = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_restaurent_rating);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_restaurent_address);
			viewHolder.categories = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_restaurent_categories);
			viewHolder.favourite = (ImageView) convertView
					.findViewById(R.id.adapter_favourite_text_restaurent_favourite);

			viewHolder.movalue = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_value_mov);
			viewHolder.deliverTime = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_value_deliverytime);
			viewHolder.numberofphotos = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_numberofphotos);
			viewHolder.numberofreview = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_numberofreview);
			viewHolder.movLabel = (TextView) convertView
					.findViewById(R.id.adapter_favourite_text_mov);
			viewHolder.firstView = (View) convertView
					.findViewById(R.id.adapter_favourite_first_view);
			viewHolder.secondView = (View) convertView
					.findViewById(R.id.adapter_favourite_second_view);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopViewHolder) convertView.getTag();
		}
		// Positions past the end of the list leave the recycled row unchanged.
		if (arrayList.size() > position) {
			viewHolder.restaurantName.setText(arrayList.get(position)
					.getStoreName());
			// getVendorRating must not return null, since its result is trimmed directly.
			String ratingValue = arrayList.get(position).getVendorRating()
					.trim();
			// Fall back to a default rating when the store has none
			if (ratingValue.isEmpty()) {
				ratingValue = "4.3";
			}
			JDUtilityFunctions.setRatingColor(mContext, viewHolder.rating,
					ratingValue);
			viewHolder.address.setText(arrayList.get(position).getAddress());
			viewHolder.categories.setText(arrayList.get(position)
					.getVendorSupportCategories());
			// For example a minimum order value of 150 shows as the rupee symbol label followed by
			// 150.
			viewHolder.movalue.setText(mContext.getResources().getString(
					R.string.label_rupeessymbol)
					+ arrayList.get(position).getMinOrderValue());
			// The delivery value is trimmed before the unit is added, so " 30 " becomes "30 min".
			viewHolder.deliverTime.setText(arrayList.get(position).getDelievery()
					.trim()
					+ " min");
			viewHolder.numberofphotos.setText(arrayList.get(position)
					.getStoreImagesCount());
			viewHolder.numberofreview.setText(arrayList.get(position)
					.getStoreReviewsCount());

			if (!arrayList.get(position).getStoreImage().trim().isEmpty()) {
				ProductDetailAdapter itemDetailAdapter = new ProductDetailAdapter(
						mContext,
						arrayList.get(position).getStoreImage());
			} else if (arrayList.get(position).getStoreImage().trim().isEmpty()) {
			}
      
			// Registered stores hide the order value and delivery time details
			if (arrayList.get(position).getIsRegistered() == 1) {
				viewHolder.movalue.setVisibility(View.GONE);
				viewHolder.movLabel.setVisibility(View.GONE);
				viewHolder.deliverTime.setVisibility(View.GONE);
				viewHolder.firstView.setVisibility(View.GONE);
				viewHolder.secondView.setVisibility(View.GONE);

			} else {
				// Both branches set all five views, which keeps a recycled row from inheriting the
				// hidden state of a registered store.
				viewHolder.movalue.setVisibility(View.VISIBLE);
				viewHolder.movLabel.setVisibility(View.VISIBLE);
				viewHolder.deliverTime.setVisibility(View.VISIBLE);
				viewHolder.firstView.setVisibility(View.VISIBLE);
				viewHolder.secondView.setVisibility(View.VISIBLE);

			}
			// Every row here is a favourite, so the icon is reset to the liked image on each bind.
			viewHolder.favourite
					.setImageResource(R.drawable.restro_like_icon);
			// The id and the whole record ride on the icon as keyed tags, so the click handler
			// reads them from the view rather than from a position that recycling could make
			// stale.
			viewHolder.favourite.setTag(R.id.TAG_FIRST_ID,
					arrayList.get(position).getPkStoreId());
			viewHolder.favourite.setTag(R.id.TAG_SECOND_ID,
					arrayList.get(position));

			// A new listener replaces the previous one on each bind; it holds no row state of its
			// own, only what the tags supply.
			viewHolder.favourite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					try {
						GetItemsShopBeanResult storeinfo = (GetItemsShopBeanResult) v
								.getTag(R.id.TAG_SECOND_ID);
						// The id tag is cast to String; any other type raises ClassCastException,
						// which the catch below prints.
						String PkOfferId = (String) v
								.getTag(R.id.TAG_FIRST_ID);
						FavouriteFragment.getInstance().callWebServiceForFavourite(
								PkOfferId, (ImageView) v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
		return convertView;
	}

	private void showAddressConfirmationDialog(final View v) {

		CallBackListener callBack = new CallBackListener() {

			@Override
			public void taskFailed(String response) {
			}

			@Override
			public void taskCompleted(String response) {
				String PkOfferId = (String) v
						.getTag(R.id.TAG_FIRST_ID);
				FavouriteFragment.getInstance().callWebServiceForFavourite(
						PkOfferId, (ImageView) v);

			}

		};
		JDUtilityFunctions.createCustomOKCancelDialog(
				"Are you sure to unfavourite this store", callBack,
				mContext, 2);
	}

	public class ShopViewHolder {
		TextView restaurantName;
		TextView rating;
		TextView address;
		TextView categories;
		ImageView favourite;
		TextView movalue;
		TextView deliverTime;
		TextView numberofphotos;
		TextView numberofreview;
		TextView movLabel;
		View firstView;
		View secondView;

	}

}
