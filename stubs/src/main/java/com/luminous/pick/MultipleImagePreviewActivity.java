/*
 * Replacement for the image picker library's MultipleImagePreviewActivity (com.luminous.pick):
 * picks from the device's images as CustomGalleryActivity does.
 */
package com.luminous.pick;

public class MultipleImagePreviewActivity extends CustomGalleryActivity {
}
