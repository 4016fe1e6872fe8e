/*
 * Binds a list of shop beans to grid cells and lets the user toggle a shop as favourite from its
 * cell. Each new cell is inflated once and its child views are cached in a ShopViewHolder kept in
 * the cell's tag. The holder currently being bound is also stored in the shared viewHolder field.
 * getView must assign that field before it calls setTheme, because setTheme styles the cell
 * through it. A tap on the favourite icon reads the store id kept on the icon and passes both to
 * the NewShopFragment instance.
 */
package com.fendetix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.activity.NewLoginActivity;
import com.fendetix.activity.ILoginResultInterface;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResult;
import com.fendetix.fragment.NewShopFragment;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

public class ShopAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<GetItemsShopBeanResult> arrayList;
	Context mContext;
	/**
	 * Store type given once to the constructor; setTheme uses it for every cell, so all cells of
	 * one adapter get the same icons and name colour.
	 */
	String mStoreType;
	/**
	 * Points at the holder of the cell being bound; it is only meaningful during a getView call.
	 */
	private ShopViewHolder viewHolder;


	public ShopAdapter(Context context,ArrayList<GetItemsShopBeanResult> arrayList, String storeType) {
		this.mContext = context;
		this.mStoreType = storeType;
		this.arrayList = arrayList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// No bean is returned, so callers address rows by position, which getItemId also uses as
		// the id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView == null) { 
			convertView = mInflater.inflate(R.layout.gridview_shop_home_cell_one, null);
			viewHolder = new ShopViewHolder();
			viewHolder.restaurantName = (TextView)convertView.findViewById(R.id.shop_home_fragment_text_restaurent_name);
			viewHolder.rating = (TextView)convertView.findViewById(R.id.shop_home_fragment_text_restaurent_rating);
			viewHolder.address = (TextView)convertView.findViewById(R.id.shop_home_fragment_text_restaurent_address);
			viewHolder.categories = (TextView)convertView.findViewById(R.id.shop_home_fragment_text_restaurent_categories);
			viewHolder.favourite = (ImageView)convertView.findViewById(R.id.shop_home_fragment_text_restaurent_favourite);
			viewHolder.movalue = (TextView)convertView.findViewById(R.id.shop_home_fragment_text_value_mov);
			viewHolder.deliverTime = (TextView)convertView.findViewById(R.id.shop_home_fragment_text_value_deliverytime);
			viewHolder.numberofphotos = (TextView)convertView.findViewById(R.id.shop_home_fragment_text_numberofphotos);
			viewHolder.numberofreview = (TextView)convertView.findViewById(R.id.shop_home_fragment_text_numberofreview);
			viewHolder.movParent = (LinearLayout)convertView.findViewById(R.id.shop_fragment_mov_parent);
			viewHolder.deliveryParent = (LinearLayout)convertView.findViewById(R.id.shop_fragment_delivery_parent);
			viewHolder.storeImage = (ImageView)convertView.findViewById(R.id.shop_home_fragment_text_restaurent_image);		

			// Keeping the holder in the tag lets a recycled cell skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ShopViewHolder) convertView.getTag();
		}
		// A position past the end of the list returns the cell unchanged.
		if(arrayList.size() > position)
		{
			// Runs after viewHolder has been set for this cell, since setTheme writes through that
			// field.
			setTheme(mStoreType);

			viewHolder.restaurantName.setText(arrayList.get(position).getStoreName());

			// Stores without a rating are shown with a default of 4
			String rating = arrayList.get(position).getVendorRating().trim();
			if(rating.isEmpty() ){

				rating = "4";
			}
			JDUtilityFunctions.setRatingColor(mContext, viewHolder.rating, rating);
			viewHolder.address.setText(arrayList.get(position).getAddress());
			viewHolder.categories.setText(arrayList.get(position).getVendorSupportCategories());
			// Both branches set visibility so a recycled cell does not keep the previous row's
			// state; a category string of only spaces is not empty and stays visible.
			if(arrayList.get(position).getVendorSupportCategories().equals(""))
			{
				viewHolder.categories.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.categories.setVisibility(View.VISIBLE);
			}

			// Only the value 1 hides both the minimum-order and the delivery panels; any other
			// value shows them, while their texts are still filled below.
			if(arrayList.get(position).getIsRegistered() == 1)
			{
				viewHolder.movParent.setVisibility(View.GONE);
				viewHolder.deliveryParent.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.movParent.setVisibility(View.VISIBLE);
				viewHolder.deliveryParent.setVisibility(View.VISIBLE);
			}
			// The currency label comes from resources, so a minimum order of 200 shows as that
			// label followed by 200.
			viewHolder.movalue.setText(mContext.getString(R.string.label_rupeessymbol) + arrayList.get(position).getMinOrderValue());
			// A delivery value of "30 " is trimmed and shown as "30 min".
			viewHolder.deliverTime.setText(arrayList.get(position).getDelievery().trim() + " min");
			viewHolder.numberofphotos.setText(arrayList.get(position).getStoreImagesCount());
			viewHolder.numberofreview.setText(arrayList.get(position).getStoreReviewsCount());

			String path = arrayList.get(position).getStoreImage();
			// A non-empty path is appended to IMAGE_BASE_URL, so "a.jpg" loads from that base plus
			// "a.jpg"; a null or empty path shows the placeholder, replacing any image left by a
			// recycled cell.
			if(path != null && !path.equals(""))
			{
				String imagePath = JDConstants.IMAGE_BASE_URL + path;
				JDUtilityFunctions.loadAndManagePhotoArray(imagePath, viewHolder.storeImage, mContext, R.drawable.list_place_holder);

			}
			else
				viewHolder.storeImage.setImageResource(R.drawable.list_place_holder);

			// Only "1", in any letter case, counts as favourite; the value must be non-null.
			if(arrayList.get(position).getIsUserFavourite().equalsIgnoreCase("1"))
			{
				viewHolder.favourite.setImageResource(R.drawable.restro_like_icon);
			}
			else
			{
				viewHolder.favourite.setImageResource(R.drawable.restaurants_unlike_icon);
			}

			// The store id is kept on the icon under its own key, separate from the holder tag on
			// the cell, so the click reads the id of the row last bound to that icon.
			viewHolder.favourite.setTag(R.id.TAG_FIRST_ID, arrayList.get(position).getPkStoreId());
			viewHolder.favourite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// The tag must hold a String; any failure in the click is caught and
						// printed, so the tap then has no effect.
						String storeId = (String) v.getTag(R.id.TAG_FIRST_ID);
						// The tapped icon is passed along with the id.
						NewShopFragment.getInstance().callWebServiceForFavourite(storeId,(ImageView)v);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});
		}

		return convertView;

	}

	/**
	 * This clears the held login objects, registers a callback whose methods do nothing, and opens
	 * NewLoginActivity.
	 */
	public void oPenLoginPage( final int position)
	{
		try {
			ILoginResultInterface basicInterface = new ILoginResultInterface() {

				@Override
				public void onLoingFailure() {
				}

				@Override
				public void onLoginSuccess() {
				}
			};
			ILoginResultInterface.mLoginHolderObject.clear();
			// The application instance keeps the callback that the login screen will use.
			JustDeliverApplication.getInstance().setLoginResulInterface(basicInterface);
			Intent localIntent = new Intent(mContext, NewLoginActivity.class);
			mContext.startActivity(localIntent);

		} catch (Exception e) {

			// Any failure is printed and the login screen is not opened.
			e.printStackTrace();
		}
	}

	/**
	 * One instance per inflated cell, filled once when the cell is created.
	 */
	public class ShopViewHolder
	{
		TextView restaurantName;
		TextView rating;
		TextView address;
		TextView categories;
		TextView movalue;
		TextView deliverTime;
		TextView numberofphotos;
		TextView numberofreview;
		LinearLayout movParent;
		LinearLayout deliveryParent;
		ImageView storeImage;
		ImageView favourite;
	}
	
	/**
	 * Compares the type with equals, so it must be non-null; a type other than "1" to "4" changes
	 * nothing, leaving a recycled cell with its earlier styling.
	 */
	@SuppressLint("NewApi")
	private void setTheme(String ty){

		if(ty.equals("1")){

			// The icon goes at the start of each text view, and the zeros leave the other three
			// sides without a drawable.
			viewHolder.deliverTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.restaurants_time_icon, 0, 0, 0);
			viewHolder.numberofphotos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.restaurants_camera_icon, 0, 0, 0);
			viewHolder.numberofreview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.restaurants_comment_icon, 0, 0, 0);
			viewHolder.restaurantName.setTextColor(mContext.getResources().getColor(R.color.theme_restaurant));


		}else if(ty.equals("2")){

			viewHolder.deliverTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cinema_time_icon, 0, 0, 0);
			viewHolder.numberofphotos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cinema_camera_icon, 0, 0, 0);
			viewHolder.numberofreview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cinema_comment_icon, 0, 0, 0);
			viewHolder.restaurantName.setTextColor(mContext.getResources().getColor(R.color.theme_cinema));



		}else if(ty.equals("3")){

			viewHolder.deliverTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sweets_time_icon, 0, 0, 0);
			viewHolder.numberofphotos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sweets_camera_icon, 0, 0, 0);
			viewHolder.numberofreview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sweets_comment_icon, 0, 0, 0);
			viewHolder.restaurantName.setTextColor(mContext.getResources().getColor(R.color.theme_sweets));


		}else if(ty.equals("4")){

			viewHolder.deliverTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cafe_time_icon, 0, 0, 0);
			viewHolder.numberofphotos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cafe_camera_icon, 0, 0, 0);
			viewHolder.numberofreview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cafe_comment_icon, 0, 0, 0);
			viewHolder.restaurantName.setTextColor(mContext.getResources().getColor(R.color.theme_cafe));


		}

	}

}
