/*
 * Shows the product detail image layout and does nothing else: initUI is empty and every action
 * bar callback is a no-op. It extends the platform android.app.Fragment, not the support fragment.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinovan.fendetix.R;
import com.fendetix.utils.CustomActionBar;

public class ProductDetailImageFragment extends Fragment implements CustomActionBar.ActionBarCallbacks
{
	/**
	 * Set to the fragment most recently made by newInstance; null before that.
	 */
	public static ProductDetailImageFragment instance;

	public static ProductDetailImageFragment newInstance() {
		ProductDetailImageFragment faqFrag = new ProductDetailImageFragment();
		instance = faqFrag;
		return faqFrag;
	}

	public static ProductDetailImageFragment getInstance() {
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		try {
			// If inflation throws, the error is logged and null is returned, so the fragment has
			// no view.
			v = inflater.inflate(R.layout.adapter_product_detail_images, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	@SuppressLint("NewApi") @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Errors here are logged, and the super call below still runs.
			initUI(view);		
		}catch (Exception e) {
			e.printStackTrace();
		}		
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initUI(View v) {
		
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
	@Override
	public void onBackSelected() {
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
}
