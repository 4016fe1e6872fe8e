package com.fendetix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prinovan.fendetix.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: dialogs, input checks, number and date formatting, the image
 * loader, the keyboard, the media pickers and push registration.
 */
public class JDUtilityFunctions {

	private static final String TAG = "JDUtilityFunctions";
	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/** Dates and times in the back end's replies. */
	private static final String[] SERVER_DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd", "HH:mm:ss", "HH:mm" };

	public static void showMsgDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showOnlyMesageDialogwithOkButton(Context context, String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Asks with OK, and with Cancel for type 2. OK calls listener.taskCompleted, Cancel
	 * listener.taskFailed.
	 */
	public static void createCustomOKCancelDialog(String message, final CallBackListener listener,
			Context context, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.taskCompleted("");
					}
				});
		if (type == 2) {
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.taskFailed("");
				}
			});
		}
		builder.show();
	}

	public static void showToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			hideKeyboard(activity, focus);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** False, with the message shown, when the field is empty. */
	public static boolean validateInputFields(EditText field, Context context, int messageId) {
		return validateInputFields(field.getText(), context, messageId);
	}

	public static boolean validateInputFields(CharSequence text, Context context, int messageId) {
		if (text == null || text.toString().trim().length() == 0) {
			showMsgDialog(context, "", context.getString(messageId));
			return false;
		}
		return true;
	}

	public static boolean validateInputFieldValue(TextView field, Context context, int messageId) {
		return validateInputFields(field.getText(), context, messageId);
	}

	/** False, with the message shown, when the text is shorter than length. */
	public static boolean validateMinNumberFieldLength(CharSequence text, Context context, int messageId,
			int length) {
		if (text == null || text.toString().trim().length() < length) {
			showMsgDialog(context, "", context.getString(messageId));
			return false;
		}
		return true;
	}

	/** False, with the message shown, when the text's length is outside min..max. */
	public static boolean validateNumberFieldLength(CharSequence text, Context context, int messageId, int min,
			int max) {
		int length = text == null ? 0 : text.toString().trim().length();
		if (length < min || length > max) {
			showMsgDialog(context, "", context.getString(messageId));
			return false;
		}
		return true;
	}

	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.trim().matches("\\+?[0-9]{9,13}");
	}

	public static String isStringNull(String value) {
		return value == null || value.equalsIgnoreCase("null") ? "" : value;
	}

	/** "0" for a missing value, else the value. */
	public static String normalizeStringValueForNumbers(String value) {
		return value == null || value.trim().length() == 0 || value.equalsIgnoreCase("null") ? "0" : value;
	}

	public static int parseIntegerValue(String value) {
		try {
			return (int) Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double parseDoubleValue(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String setDoubleValueToTwoDecimal(String value) {
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
				.format(parseDoubleValue(value));
	}

	/** A post's time, as "hh:mm a". */
	public static String getDefaultTime(String time) {
		return formatServerDate(time, "hh:mm a");
	}

	/** An order's date, as "dd MMM yyyy". */
	public static String getHistoryDelivDate(String date) {
		return formatServerDate(date, "dd MMM yyyy");
	}

	/** An order's delivery time, as "hh:mm a". */
	public static String getHistoryDelivTime(String time) {
		return formatServerDate(time, "hh:mm a");
	}

	/** An order's expected delivery, as "dd MMM, hh:mm a". */
	public static String getNewHistoryDelivTime(String time) {
		return formatServerDate(time, "dd MMM, hh:mm a");
	}

	private static String formatServerDate(String value, String pattern) {
		if (value == null) {
			return "";
		}
		for (String format : SERVER_DATE_FORMATS) {
			try {
				SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
				parser.setLenient(false);
				Date date = parser.parse(value.trim());
				return new SimpleDateFormat(pattern, Locale.US).format(date);
			} catch (ParseException e) {
				// try the next format
			}
		}
		return value;
	}

	/** A GET of the address; the reply text, or "false" when the call fails. */
	public static String httpGetRequestToServer(String address) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address.replace(" ", "%20")).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() / 100 != 2) {
				return "false";
			}
			return new String(WebServiceAsynTask.readAll(connection.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "GET failed: " + e);
			return "false";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The shared image loader, set up on first use. */
	public static ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().build());
		}
		return imageLoader;
	}

	/** Options that show the placeholder while loading, on failure and for an empty address. */
	public static DisplayImageOptions getDisplayImageOptionsInstanceWithPlaceHolder(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageOnFail(placeholder)
				.showImageForEmptyUri(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getBigDisplayImageOptionsInstance() {
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	public static void loadAndManagePhotoArray(String url, ImageView imageView, Context context, int placeholder) {
		getImageLoader(context).displayImage(url, imageView,
				getDisplayImageOptionsInstanceWithPlaceHolder(placeholder));
	}

	/** Shows the rating on a background coloured by its value: green from 4, orange from 3, else red. */
	public static void setRatingColor(Context context, TextView view, String rating) {
		double value = parseDoubleValue(rating);
		view.setText(rating);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(value >= 4 ? Color.rgb(0x3A, 0x9A, 0x3F)
				: value >= 3 ? Color.rgb(0xE0, 0x8A, 0x1E) : Color.rgb(0xD3, 0x2F, 0x2F));
	}

	public static void setTextToEdittext(Activity activity, int viewId, String text) {
		((TextView) activity.findViewById(viewId)).setText(isStringNull(text));
	}

	public static void setTypefaceToTheEditText(Context context, EditText... fields) {
		FontsUtils.updateFontsForViews(null, fields);
	}

	/** Offers the camera (request 1) or the gallery (request 0) for a photo. */
	public static void pickPhotoDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setItems(
				new String[] { activity.getString(R.string.label_camera), activity.getString(R.string.label_gallery) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
						} else {
							activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
						}
					}
				}).show();
	}

	/** Offers recording (REQUEST_CODE_VIDEO_CAPTURED) or the gallery (request 3) for a video. */
	public static void pickVideoDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setItems(
				new String[] { activity.getString(R.string.label_record_video), activity.getString(R.string.label_gallery) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
									JDConstants.REQUEST_CODE_VIDEO_CAPTURED);
						} else {
							activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 3);
						}
					}
				}).show();
	}

	/** Starts push registration; the service's onRegistered stores the id. */
	public static void registerPushAccount(Context context) {
		GCMRegistrar.register(context, GCM_SENDER_ID);
	}

	public static String findMacAddress(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void updateDeviceDetails(Context context) {
		Log.d(TAG, "device " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
				+ ", id " + findMacAddress(context));
	}
}
