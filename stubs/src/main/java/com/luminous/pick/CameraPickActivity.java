/*
 * Replacement for the image picker library's CameraPickActivity (com.luminous.pick): takes a
 * photo with the device's camera app, keeps it as a file and returns its path in the String[]
 * extra "all_path"; RESULT_CANCELED when no photo was taken.
 */
package com.luminous.pick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class CameraPickActivity extends Activity {

	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
		if (photo == null) {
			finish();
			return;
		}
		try {
			File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(CustomGalleryActivity.EXTRA_ALL_PATH,
					new String[] { file.getAbsolutePath() }));
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
}
