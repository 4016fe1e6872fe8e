/*
 * Replacement for the image picker library's CustomGallery (com.luminous.pick): one picked
 * image, by file path and as a Uri.
 */
package com.luminous.pick;

import android.net.Uri;

public class CustomGallery {

	public String sdcardPath;
	public Uri sdCardUri;
}
