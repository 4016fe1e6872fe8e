/*
 * Shows themed dialogs and toasts built from one alert layout: a single-button message dialog, and
 * an OK/cancel dialog that reports taps through DialogListener. The OK/cancel variant keeps its
 * dialog in a static field, so each new call first dismisses the previous one, while the message
 * dialog is local to each call. Both apply the default font to the layout's inner views through
 * FontsUtils.updateFonts.
 */
package com.fendetix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovan.fendetix.R;

public class DialogUtils {
	public interface DialogListener {
		void onDialogCancel(DialogInterface deocDialog);

		void onDialogOK(DialogInterface deocDialog, String strTag);
	}

	static Dialog dialog;

	/**
	 * Returns without showing anything unless the context is an Activity that is not finishing.
	 */
	public static void showMessageDialog(Context context, String message,
			String title) {
		// only show the dialog for a running activity
		if (context == null
				|| !(context instanceof Activity)
				|| (context instanceof Activity && ((Activity) context)
						.isFinishing()))
			return;

		final String s_title = title == null ? context.getResources()
				.getString(R.string.s_dialog_title_message) : title;
		final Dialog dialog = new Dialog(context, R.style.stylePTRDialog);

		// set content view of dialog
		dialog.setContentView(R.layout.alert_dialog_lyt);
		TextView t_title = (TextView) dialog
				.findViewById(R.id.alert_dialog_title);
		TextView t_message = (TextView) dialog
				.findViewById(R.id.alert_dialog_description);
		t_title.setText(s_title);
		t_message.setText(message);
		FontsUtils.updateFonts(dialog.findViewById(R.id.alert_dialog_inner_lyt),
				null);

		View b_delete = dialog
				.findViewById(R.id.alert_dialog_done_button);
		View b_cancel = dialog
				.findViewById(R.id.alert_dialog_cancel_button);
		// Only the done button stays visible, and it just dismisses the dialog; the hidden cancel
		// button still gets a dismiss listener.
		b_cancel.setVisibility(View.GONE);
		b_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		b_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public static void showToastMessage(Context mActivity, String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	public static void showOkCancelWithCallback(Context activity,
			final String title, String message, String ok_msg,
			String cancel_msg, final DialogListener listener) {

		try {
			// Dismisses and drops any dialog from an earlier call, so at most one of these is held
			// at a time.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
			}
			dialog = new Dialog(activity, R.style.stylePTRDialog);

			// set content view of dialog
			dialog.setContentView(R.layout.alert_dialog_lyt);
			// The dialog is not cancelable and its buttons do not dismiss it, so the listener must
			// close it through the DialogInterface it receives.
			dialog.setCancelable(false);
			TextView t_title = (TextView) dialog
					.findViewById(R.id.alert_dialog_title);
			TextView t_message = (TextView) dialog
					.findViewById(R.id.alert_dialog_description);
			// An empty title hides the title view and an empty cancel_msg hides the cancel button;
			// a null title or cancel_msg throws here, the catch prints it, and no dialog appears.
			if (title.equalsIgnoreCase("")) {
				t_title.setVisibility(View.GONE);
			}
			t_title.setText(title);
			t_message.setText(message);
			FontsUtils.updateFonts(
					dialog.findViewById(R.id.alert_dialog_inner_lyt), null);

			// b_delete holds the cancel button and b_cancel the done button, so ok_msg lands on
			// the done button, which calls onDialogOK with the title as its tag.
			TextView b_delete = (TextView) dialog
					.findViewById(R.id.alert_dialog_cancel_button);
			TextView b_cancel = (TextView) dialog
					.findViewById(R.id.alert_dialog_done_button);
			if (cancel_msg.equalsIgnoreCase("")) {
				b_delete.setVisibility(View.GONE);
			}
			b_cancel.setText(ok_msg);
			b_delete.setText(cancel_msg);
			b_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onDialogOK(dialog, title);
				}
			});

			b_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onDialogCancel(dialog);
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public interface onQuitAppRequestListener {

		public void onQuitApp();
	}

}
