/*
 * Performs one POST to the back end on a background thread, with an optional blocking progress
 * dialog around it. onPreExecute shows the dialog. doInBackground resolves the address, writes a
 * JSON or multipart body, and returns the reply text, or null with the reason kept in mError.
 * onPostExecute closes the dialog and calls the listener. The constructors differ only in which
 * files they queue; the social and multipart flags are not read.
 */
package com.fendetix.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.fendetix.utils.JDConstants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a JSON body to the back end and hands the reply text to a {@link CallBackListener} on
 * the main thread: taskCompleted with the reply, taskFailed when the call fails. A service name
 * such as "GetCity" is joined to {@link JDConstants#SERVICE_URL}. The forms with Uris upload
 * their files with the body as multipart/form-data (part "json" and one part "file" each).
 */
public class WebServiceAsynTask extends AsyncTask<Void, Void, String> {

	/**
	 * Applies to both connecting and reading, so a stalled call can take up to twice this long
	 * before it fails.
	 */
	private static final int TIMEOUT_MS = 30000;
	/**
	 * A fixed separator between multipart parts; it must not occur inside the JSON or the file
	 * bytes.
	 */
	private static final String BOUNDARY = "----FendetixBoundary7MA4YWxkTrZu0gW";

	private final Activity mActivity;
	private final CallBackListener mListener;
	private final String mUrl;
	private final JSONObject mBody;
	private final boolean mShowDialog;
	/**
	 * An empty list means a plain JSON body; any entry switches the request to multipart.
	 */
	private final List<Uri> mFiles = new ArrayList<Uri>();
	private ProgressDialog mProgressDialog;
	/**
	 * Set in doInBackground on failure and handed to taskFailed in onPostExecute.
	 */
	private String mError;

	public WebServiceAsynTask(Activity activity, CallBackListener listener, String url,
			JSONObject body, boolean showDialog) {
		mActivity = activity;
		mListener = listener;
		mUrl = url;
		mBody = body;
		mShowDialog = showDialog;
	}

	public WebServiceAsynTask(Activity activity, CallBackListener listener, String url,
			JSONObject body, boolean showDialog, boolean social) {
		this(activity, listener, url, body, showDialog);
	}

	/**
	 * A null array adds no files.
	 */
	public WebServiceAsynTask(Activity activity, CallBackListener listener, String url,
			JSONObject body, boolean showDialog, boolean social, Uri[] files) {
		this(activity, listener, url, body, showDialog);
		if (files != null) {
			for (Uri file : files) {
				addFile(file);
			}
		}
	}

	public WebServiceAsynTask(Activity activity, CallBackListener listener, String url,
			JSONObject body, boolean showDialog, boolean social, Uri file, boolean multipart) {
		this(activity, listener, url, body, showDialog);
		addFile(file);
	}

	private void addFile(Uri file) {
		// Null or empty Uris are skipped, so for example Uri.parse("") leaves the request as plain
		// JSON.
		if (file != null && file.toString().length() > 0) {
			mFiles.add(file);
		}
	}

	@Override
	protected void onPreExecute() {
		// No dialog is shown over a missing or finishing activity. The dialog cannot be cancelled,
		// so it blocks the screen until onPostExecute.
		if (mShowDialog && mActivity != null && !mActivity.isFinishing()) {
			mProgressDialog = ProgressDialog.show(mActivity, "", "Loading...", true, false);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection connection = null;
		try {
			// A full address is used as given; a service name such as "GetCity" becomes
			// SERVICE_URL followed by "GetCity".
			String address = mUrl.startsWith("http://") || mUrl.startsWith("https://") ? mUrl
					: JDConstants.SERVICE_URL + mUrl;
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// A null body is sent as an empty JSON object.
			String json = mBody == null ? "{}" : mBody.toString();
			if (mFiles.isEmpty()) {
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
			} else {
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				writeMultipart(connection.getOutputStream(), json);
			}
			int code = connection.getResponseCode();
			// Only 2xx counts as success. 204 / 100 is 2, while 302 or 404 give 3 or 4 and fail as
			// "HTTP 302" or "HTTP 404".
			if (code / 100 != 2) {
				mError = "HTTP " + code;
				return null;
			}
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} catch (Exception e) {
			// Any exception, from a timeout to an unreadable file, becomes the failure reason
			// through its toString.
			mError = e.toString();
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, so both success and failure release the connection.
				connection.disconnect();
			}
		}
	}

	/**
	 * Writes the JSON part first, then one part per queued file, then the closing boundary. Each
	 * part opens with CRLF, "--" and the boundary, and the last boundary ends with "--".
	 */
	private void writeMultipart(OutputStream out, String json) throws IOException {
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"json\"\r\n"
				+ "Content-Type: application/json; charset=utf-8\r\n\r\n").getBytes("UTF-8"));
		out.write(json.getBytes("UTF-8"));
		for (Uri file : mFiles) {
			// A Uri without a last segment is still sent, with the filename "file".
			String name = file.getLastPathSegment() == null ? "file" : file.getLastPathSegment();
			out.write(("\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// A Uri without a scheme is read as a plain file path; any other Uri goes through the
			// content resolver.
			InputStream in = file.getScheme() == null ? new FileInputStream(file.getPath())
					: mActivity.getContentResolver().openInputStream(file);
			// The whole file is read into memory before it is written; readAll also closes the
			// input.
			out.write(readAll(in));
		}
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			// Closes the stream even when a read fails.
			in.close();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Dismissing after the screen is gone can throw; the catch keeps that from stopping the
		// listener call below.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The screen went away while the call ran.
			}
		}
		// Without a listener, the call's outcome is dropped.
		if (mListener == null) {
			return;
		}
		if (result != null) {
			mListener.taskCompleted(result);
		} else {
			mListener.taskFailed(mError);
		}
	}
}
