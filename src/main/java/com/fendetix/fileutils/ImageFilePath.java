/*
 * Turns an address from the gallery or the document picker into a local file path. Callers on
 * Android 4.4 and later use the API19 method, which maps a media document address to its
 * MediaStore row and then falls through to the API11to18 method. That method returns a file
 * address's path directly, or asks the provider for its file column. When that gives no readable
 * file, the content is copied into the cache and the copy's path is returned.
 */
package com.fendetix.fileutils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.fendetix.network.WebServiceAsynTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * File paths for the addresses that the gallery hands back, so that a picked picture can be shown
 * from and uploaded as a file. Where the provider names no readable file, the content is copied
 * into the app's cache and that copy's path is given; null when even that fails.
 */
public class ImageFilePath {

	/**
	 * Private, because the class only holds static methods.
	 */
	private ImageFilePath() {
	}

	/**
	 * For Android 4.4 and later, whose gallery may hand back a document address.
	 */
	public static String getRealPathFromURI_API19(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// A media document id has the form "type:number". For example, "image:42" becomes row
			// 42 of the images table. Every type other than video goes to the images table.
			String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
			uri = ContentUris.withAppendedId("video".equals(typeAndId[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(typeAndId[1]));
		}
		return getRealPathFromURI_API11to18(context, uri);
	}

	/**
	 * For a file or media address.
	 */
	public static String getRealPathFromURI_API11to18(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file address already names its file, so there is no need to query a provider.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		try {
			// Asks the provider for the DATA column of the row. Many providers return a null value
			// or throw here, and both cases lead to the copy below.
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			// The provider has no file column; the content is copied below.
		}
		// A reported path is used only if the file exists and can be read. Otherwise the bytes are
		// copied out through the content resolver.
		return path != null && new File(path).canRead() ? path : copyToCache(context, uri);
	}

	private static String copyToCache(Context context, Uri uri) {
		try {
			// The extension comes from the MIME type, for example "image/jpeg" gives "jpg", so the
			// copy keeps a suffix that loaders and uploads recognize.
			String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
					context.getContentResolver().getType(uri));
			// Each call makes a new uniquely named file in the cache directory. With a null
			// suffix, Java names the file with ".tmp".
			File copy = File.createTempFile("picked", extension == null ? null : "." + extension,
					context.getCacheDir());
			OutputStream out = new FileOutputStream(copy);
			// The whole content is read into memory and written in one call, so a very large video
			// is held in memory at once.
			out.write(WebServiceAsynTask.readAll(context.getContentResolver().openInputStream(uri)));
			out.close();
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Null tells the caller that no usable path could be found.
			return null;
		}
	}
}
