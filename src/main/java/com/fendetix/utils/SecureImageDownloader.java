/*
 * Sets the image loader's downloader up with caller-chosen connect and read timeouts; the
 * downloading itself is inherited from BaseImageDownloader, since only the constructor is defined
 * here.
 */
package com.fendetix.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader with the given connect and read timeouts (in ms). HTTPS
 * addresses are fetched with the platform's certificate checks.
 */
public class SecureImageDownloader extends BaseImageDownloader {

	public SecureImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
}
