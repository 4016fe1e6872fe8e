/*
 * Backs a ViewPager with one full-screen ImageView per address. The pager calls instantiateItem to
 * build a page and destroyItem to drop it. The list is kept by reference, so later changes to it
 * reach the pager only after notifyDataSetChanged.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

/**
 * Pages through photos full screen, one page per image address. The addresses are complete URLs.
 */
public class ReviewImageAdapter extends PagerAdapter {
	private ArrayList<String> mImageUrls;
	private Context mContext;

	public ReviewImageAdapter(ArrayList<String> imageUrls, Context context) {
		mImageUrls = imageUrls;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This comparison works because instantiateItem returns the ImageView itself as the page
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The address is trimmed because the lists passed in may carry stray spaces. The image
		// loader fetches it in the background, using the large-image display options.
		JDUtilityFunctions.getImageLoader(mContext).displayImage(mImageUrls.get(position).trim(), imageView,
				JDUtilityFunctions.getBigDisplayImageOptionsInstance());
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
