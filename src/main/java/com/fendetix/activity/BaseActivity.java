/*
 * Shared base for the app's screens. It keeps static references to the most recently created
 * activity and to a visibility flag that pause and resume update, and it turns a push payload into
 * a dialog. setMessage passes the string array through setPushMessage, parseMessage and
 * createCustomOKPushDialog to showMsgDialog, and then clears notification 0. showMsgDialog
 * replaces any open push dialog, picks its buttons from the type entry, and shows the dialog after
 * a delay. Its positive button opens or refreshes the history or review screens. Subclasses supply
 * initializeUI and setCustomActionBar.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;

import com.prinovan.fendetix.R;

/**
 * 
 * Base Activity class for all the activity
 * 
 * 
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Static, so every subclass shares this one slot; onCreate overwrites it, and some subclasses
	 * also reset it in onResume.
	 */
	public static BaseActivity mBaseActivity;
	/**
	 * Any subclass sets this true in onResume and false in onPause, so it is briefly false between
	 * one screen's pause and the next screen's resume.
	 */
	public static boolean mActivityVisible;

	/**
	 * Holds at most one push dialog per activity: showMsgDialog cancels and replaces it, and
	 * onDestroy dismisses it.
	 */
	private Dialog mPushDialog;

	public static BaseActivity getBaseActivity() {
		return mBaseActivity;
	}

	public abstract void initializeUI();

	public abstract void setCustomActionBar();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseActivity = this;
	}

	public ActionBar getActionBarInstance() {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);

		return actionBar;
	}

	/**
	 * Returns the app-wide default preferences, the same store ChangePasswordActivity reads the
	 * user id from.
	 */
	SharedPreferences getPreference() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setActivityVisible(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActivityVisible = true;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	public void setMessage(String[] message) {
		try {
			// Uses the shared mBaseActivity as the context rather than this. setPushMessage
			// catches its own exceptions, so notification id 0 is cleared even when no dialog
			// could be built.
			setPushMessage(message, mBaseActivity);
			clearNotificationStatus(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Shows the received push message in a dialog
	 */
	void setPushMessage(String[] strings, Context context) {
		try {
			parseMessage(strings, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void parseMessage(String[] message, Context context) {
		// An empty array shows nothing. A non-empty array is read as text, type, vendor id and
		// order id at indexes 0 to 3.
		if (message.length > 0) {
			createCustomOKPushDialog(message, context, context.getAssets());
		}
	}

	void createCustomOKPushDialog(String[] message, Context context,
			AssetManager mAssetManager) {
		// Only the array is used here; the context and asset manager are not read, and the dialog
		// is built against this activity.
		showMsgDialog(message[0],message[1],message[2],message[3]);
		
		
	}
	void showMsgDialog(final String msg, final String type, final String vendorid, final String orderid)
	{
		try {

			// Cancels the previous push dialog first, so a new push replaces it instead of
			// stacking on top of it.
			if (mPushDialog != null && mPushDialog.isShowing()) {
				mPushDialog.cancel();
			}
			mPushDialog = null;

			ContextThemeWrapper themedContext;
			themedContext = new ContextThemeWrapper(BaseActivity.this,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
			final AlertDialog.Builder dlgBuiler = new AlertDialog.Builder(
					themedContext)
					.setTitle(getString(R.string.app_name))
					.setIcon(getResources().getDrawable(R.drawable.app_icon))
					.setMessage(msg).setCancelable(false);

			String buttonType = "";

			// Types 1 and 2 get a View button and type 3 gets Rate, and all three also get a
			// Cancel button. Any other type, for example 5, leaves buttonType empty and ends up
			// with a single OK button.
			if (type.equals("1") || type.equals("2") || type.equals("3")) {
				if(type.equals("1")) {
					buttonType = "View";
				} else if(type.equals("2")) {
					buttonType = "View";
				} else if(type.equals("3")) {
					buttonType = "Rate";
				}
				dlgBuiler.setNegativeButton(getString(R.string.label_cancel),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								mPushDialog.dismiss();

							}
						});
			}

			if (buttonType.length() <= 0) {
				// Button type is "OK", just display the message
				buttonType = getString(R.string.label_ok);

			}

			dlgBuiler.setPositiveButton(buttonType,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {

							mPushDialog.dismiss();
							mPushDialog.dismiss();
							// For a type outside 1 to 3 neither branch matches, so the positive
							// button only dismisses the dialog.
							if (type.equalsIgnoreCase("1")
									|| type.equalsIgnoreCase("2")) {

								// If the application reports HistoryActivity as the current class
								// name, the history screen is refreshed in place instead of a new
								// one being started.
								if (JustDeliverApplication.getInstance() != null
										&& !JustDeliverApplication
												.getInstance().getClassName()
												.equals("HistoryActivity")) {
									Intent intent = new Intent(
											BaseActivity.this,
											HistoryFragmentActivity.class);
									// when flag set task bring that acivity to
									// the top of the stack and remove other
									// above it
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else {
									if (HistoryFragmentActivity.getInstance() != null) {
										HistoryFragmentActivity.getInstance()
												.refreshView();
									}
								}
							} else if (type.equals("3")) {
								if (JustDeliverApplication.getInstance() != null
										&& !JustDeliverApplication
												.getInstance().getClassName()
												.equals("RatingActivity")) {
									Intent intent = new Intent(
											BaseActivity.this,
											ReviewFragmentActivity.class);
									// The vendor id and order id from entries 2 and 3 of the push
									// array are handed on to the review screen.
									intent.putExtra("push.message.mVendorId",vendorid);
									intent.putExtra("push.message.mOrderID",orderid);
									// when flag set task bring that acivity to
									// the top of the stack and remove other
									// above it
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else {
									if(HistoryFragmentActivity.getInstance()!=null){
									HistoryFragmentActivity.getInstance()
											.refreshView();
									}
								}
							}

						}
					});

			mPushDialog = dlgBuiler.create();
			// A Handler created with no arguments binds to the calling thread's looper, so this
			// method must run on a thread that has one, normally the main thread.
			Handler mhandler = new Handler();
			// The dialog appears 1900 ms after this call. onDestroy only dismisses a dialog that
			// is already showing, so a show still pending depends on the check inside run.
			mhandler.postDelayed(new Runnable() {
				public void run() {
					// the screen may have gone in the meantime
					if (!isFinishing() && !isDestroyed()) {
						mPushDialog.show();
					}
				}
			}, 1900);

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the push dialog before the activity's window goes away, so it is not left
		// showing on a destroyed activity.
		if (mPushDialog != null && mPushDialog.isShowing()) {
			mPushDialog.dismiss();
		}
	}

	public void setActivityVisible(boolean activityVisible) {
		BaseActivity.mActivityVisible = activityVisible;
	}

	/**
	 * Cancels the notification with this id and ignores any failure, including a missing
	 * notification service.
	 */
	public void clearNotificationStatus(int pushNotificationId) {
		try {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(pushNotificationId);
		} catch (Exception e) {
		}
	}

	public boolean isActivityVisible() {
		return mActivityVisible;
	}

	public void activityResumed() {
		mActivityVisible = true;
	}

	public void activityPaused() {
		mActivityVisible = false;
	}

}
