package com.fendetix.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import com.fendetix.fileutils.ImageFilePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Finds the files of the pictures and videos that the camera and the gallery hand back to the
 * post screen, and makes the smaller copy of a picture that is shown and uploaded. Each gives null
 * when there is no file.
 */
public class ImageAndVideoCaputureUtility {

	/** The longer side of a reduced picture, in pixels. */
	private static final int MAX_SIDE = 1024;

	/**
	 * The camera's picture: the file it names, or else the small picture it hands back, saved in
	 * the app's cache.
	 */
	public static String onImageCapturedFromCamera(Intent data, Activity activity) {
		if (data != null && data.getData() != null) {
			return pathOf(data, activity);
		}
		Object picture = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
		return picture instanceof Bitmap ? save((Bitmap) picture, activity.getCacheDir()) : null;
	}

	public static String onImageFromgallery(Intent data, Activity activity) {
		return pathOf(data, activity);
	}

	public static String onVideoTakenFromgallery(Intent data, Activity activity) {
		return pathOf(data, activity);
	}

	private static String pathOf(Intent data, Activity activity) {
		if (data == null || data.getData() == null) {
			return null;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ImageFilePath.getRealPathFromURI_API19(activity, data.getData())
				: ImageFilePath.getRealPathFromURI_API11to18(activity, data.getData());
	}

	/**
	 * An upright JPEG copy of the picture, in the app's cache, with its longer side halved until
	 * it is at most MAX_SIDE; null when the picture can't be read.
	 */
	public static String reduceSizeOfImage(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int degrees = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			// No orientation to read; the picture is kept as decoded.
		}
		if (degrees != 0) {
			Matrix rotation = new Matrix();
			rotation.postRotate(degrees);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
		}
		// A null folder is the temporary folder, which Android sets to the app's cache.
		return save(bitmap, null);
	}

	private static String save(Bitmap bitmap, File folder) {
		try {
			File file = File.createTempFile("post", ".jpg", folder);
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
