/*
 * Feeds a grid or strip with the photos picked for a review. The picked set is kept as handed in,
 * and a list copy is built from it, because an adapter needs positions and a HashSet has none. A
 * set cannot hold the same Uri twice. customNotify swaps in a new set, rebuilds the list and
 * redraws the strip.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinovan.fendetix.R;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The strip of photos picked for a review. Picked gallery files come as plain paths, which are
 * loaded as file addresses.
 */
public class WriteReviewImageAdapter extends BaseAdapter {
	private Context mContext;
	private HashSet<Uri> mImageUris;
	private ArrayList<Uri> mImageList;

	public WriteReviewImageAdapter(Context context, HashSet<Uri> imageUris) {
		mContext = context;
		mImageUris = imageUris;
		// The list follows the HashSet's iteration order, not the order of picking. Rebuilding it
		// from a changed set may move photos to other positions.
		mImageList = new ArrayList<Uri>(imageUris);
	}

	public HashSet<Uri> getImageUri() {
		// Returns the set itself, not a copy. Changes made to it show in the strip only after
		// customNotify.
		return mImageUris;
	}

	/**
	 * Replaces the picked photos and redraws the strip.
	 */
	public void customNotify(HashSet<Uri> imageUris) {
		mImageUris = imageUris;
		mImageList = new ArrayList<Uri>(imageUris);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_storedetail_image, parent, false);
		}
		Uri uri = mImageList.get(position);
		String address = uri.getScheme() == null ? "file://" + uri : uri.toString();
		JDUtilityFunctions.loadAndManagePhotoArray(address,
				(ImageView) convertView.findViewById(R.id.product_detail_image), mContext,
				R.drawable.fav_place_holder_bg);
		return convertView;
	}
}
