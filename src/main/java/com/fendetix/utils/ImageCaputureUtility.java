package com.fendetix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fendetix.fileutils.ImageFilePath;

import java.io.File;

/**
 * Starts the gallery (request 12) or the camera (request 11) for a picture, and finds the file of
 * the result.
 */
public class ImageCaputureUtility {

	public static final int REQUEST_GALLERY = 12;
	public static final int REQUEST_CAMERA = 11;

	public void getgallary(Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_GALLERY);
	}

	/**
	 * A new file, in the app's picture folder on the external storage, for the camera to write.
	 */
	public Uri getOutputMediaFileUri() {
		File folder = new File(Environment.getExternalStorageDirectory(), "JDypic/Images");
		folder.mkdirs();
		return Uri.fromFile(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	public static boolean isDeviceSupportCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public void captureImage(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public static String getPath(Uri uri, Activity activity) {
		return ImageFilePath.getRealPathFromURI_API11to18(activity, uri);
	}
}
