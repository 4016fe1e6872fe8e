/*
 * Replaces a container's content with an inflated empty-state view whose image depends on a flag,
 * hides a second container, and forwards taps on that view to the subclass along with the same
 * flag.
 */
package com.fendetix.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinovan.fendetix.R;

public abstract class GetEmptyView {
	public static final int COMMING_SOON = 1;
	public static final int NO_OFFERS = 2;
	public static final int NO_INTERNET_CONNECTION = 3;

	ImageView mFlagImg;

	public GetEmptyView(View visiblecontainer, View hideContainer,
			Activity context,final int flag) {

		View v = LayoutInflater.from(context).inflate(R.layout.empty_list_view,
				null);

		mFlagImg = (ImageView) v.findViewById(R.id.empty_list_imgFlag);

		// A flag other than the three constants leaves the layout's own image.
		switch (flag) {
		case COMMING_SOON:
			mFlagImg.setImageResource(R.drawable.coming_soon_new2);
			break;
		case NO_OFFERS:
			mFlagImg.setImageResource(R.drawable.no_offersbg);
			break;

		case NO_INTERNET_CONNECTION:
          mFlagImg.setImageResource(R.drawable.whoops_image);
			break;

		default:
			break;
		}
		((ViewGroup) visiblecontainer).removeAllViews();
		((ViewGroup) visiblecontainer).addView(v);
		// visiblecontainer must be a ViewGroup for the casts above; its old children are removed
		// before the empty view is added and shown.
		visiblecontainer.setVisibility(View.VISIBLE);
		hideContainer.setVisibility(View.GONE);

		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickEmptyView(flag);
			}
		});

	}

	public abstract void onClickEmptyView(int flag);
}
