/*
 * Plays a fade-in once per image address when an image finishes loading into a view.
 */
package com.fendetix.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time its address is shown; later showings, such as a recycled
 * list row, appear at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final int FADE_MS = 500;
	/**
	 * Static and synchronized, so every instance and loader thread shares one record. It grows by
	 * one entry per new address for the life of the process.
	 */
	private static final Set<String> DISPLAYED = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// add returns false for an address already seen, so a second load of the same URI skips
		// the fade. A failed or viewless load does not mark the address.
		if (loadedImage != null && view != null && DISPLAYED.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, FADE_MS);
		}
	}
}
