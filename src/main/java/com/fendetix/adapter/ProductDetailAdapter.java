/*
 * Shows one store image as a single full-screen page. It builds a one-element address list and
 * hands it to ReviewImageAdapter.
 */
package com.fendetix.adapter;

import android.content.Context;

import com.fendetix.utils.JDConstants;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages through a store's image full screen. The store image is a path relative to
 * IMAGE_BASE_URL.
 */
public class ProductDetailAdapter extends ReviewImageAdapter {

	public ProductDetailAdapter(Context context, String storeImage) {
		// The path is trimmed before it is joined to the base, so " shop/a.jpg " becomes
		// IMAGE_BASE_URL + "shop/a.jpg". A null storeImage throws here.
		super(new ArrayList<String>(Collections.singletonList(JDConstants.IMAGE_BASE_URL + storeImage.trim())), context);
	}
}
