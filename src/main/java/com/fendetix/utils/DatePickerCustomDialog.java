package com.fendetix.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fendetix.fileutils.DatePickerCallback;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that hands the picked date, as yyyy-MM-dd, to a {@link DatePickerCallback}.
 */
public class DatePickerCustomDialog {

	private DatePickerCustomDialog() {
	}

	/**
	 * Shows the picker, opened at today.
	 */
	public static DatePickerDialog getInstance(Activity activity, final DatePickerCallback callback) {
		Calendar today = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				callback.onDateSetCallBack(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}
}
