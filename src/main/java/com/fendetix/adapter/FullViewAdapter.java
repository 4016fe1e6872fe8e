/*
 * Shows a timeline post's photos as swipeable full-screen pages by handing the address list
 * straight to ReviewImageAdapter, which does all the paging and loading.
 */
package com.fendetix.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Pages through a timeline post's photos full screen. Videos open in an outside player instead.
 */
public class FullViewAdapter extends ReviewImageAdapter {

	/**
	 * @param postId
	 *            The post the photos belong to; the pages need only the addresses
	 */
	public FullViewAdapter(ArrayList<String> imageUrls, String postId, Context context) {
		super(imageUrls, context);
	}
}
