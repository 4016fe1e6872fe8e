/*
 * Lets a user request a password reset by entering a mobile number and pressing the action bar's
 * done button, relabelled "Send". onDoneSelected validates the field and checks connectivity, then
 * callForgetPasswordService posts the trimmed text through WebServiceAsynTask. A successful reply
 * goes to setParams, which saves the returned profile into default SharedPreferences and hands
 * over to VerificationActivity; any other reply is shown as a toast. setCustomActionBar must run
 * before initializeUI, because initializeUI calls updateActionBar on the bar it creates.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks {

	private CustomActionBar mCustomActionbar;
	private EditText mEmailEditText;

	public CustomActionBar getCustomActionbar() {
		return mCustomActionbar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pswd);
		setCustomActionBar();
		// Must follow setCustomActionBar, because getCustomActionbar returns null until that
		// method assigns the field.
		getCustomActionbar().renameDoneButton("Send");
		initializeUI();
	}

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());

	}

	@Override
	public void initializeUI() {
		getCustomActionbar().updateActionBar("Forgot Password", 9, this);
		mEmailEditText = (EditText) findViewById(R.id.activity_forget_pwd_email_editText);
	}

	@Override
	public void onMenuSelected() {

	}

	@Override
	public void onFilterSelected() {

	}

	@Override
	public void onLocationSelected() {

	}

	@Override
	public void onBackSelected() {
		finish();
	}

	@Override
	public void onPipeSelected() {

	}

	@Override
	public void onSearchSelected() {

	}

	@Override
	public void onDoneSelected() {
		// Nothing is sent unless validation passes; when offline only a dialog is shown and no
		// request is made.
		boolean isValid = validateInputFields();
		if (isValid) {
			if (NetworkUtils.isNetworkAvailable(ForgetPasswordActivity.this)) {
				callForgetPasswordService();
			} else {
				JDUtilityFunctions.showOnlyMesageDialogwithOkButton(ForgetPasswordActivity.this,
						getString(R.string.app_name),
						getString(R.string.no_internet));
			}

		}

	}

	private void callForgetPasswordService() {
		JSONObject jObj = new JSONObject();
		try {

			// The number goes out under the USERNAME key with surrounding spaces trimmed, so "
			// 123456789 " is sent as nine digits.
			jObj.put(JDConstants.USERNAME, mEmailEditText.getText().toString()
					.trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskCompleted(String bundle) {

				// if call is success

				try {
					JSONObject json = new JSONObject(bundle);

					// getString throws when Message or Success is absent, which jumps to the catch
					// and skips clearing the field.
					String message = json.getString("Message");
					String success = json.getString("Success");

					// optJSONObject yields null instead of throwing when Result is absent or not
					// an object.
					JSONObject result = json.optJSONObject("Result");

					// Success is compared as text, so "true" and "TRUE" both count; any other
					// value shows the server's message.
					if (success.equalsIgnoreCase("true")) {

						setParams(result);
					} else {
						Toast.makeText(ForgetPasswordActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}

					// The field is cleared after both a success and a server-reported failure.
					mEmailEditText.setText("");
				} catch (Exception e) {

					e.printStackTrace();

				}

			}

			@Override
			public void taskFailed(String bundle) {

				System.out.println(bundle);

				// if call is failed

				try {
					JSONObject json = new JSONObject(bundle);

					String message = json.getString("Message");

					Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_SHORT)
							.show();

				} catch (Exception e) {

					e.printStackTrace();

				}

			}
		}, JDConstants.FORGOT_PASSWORD_API, jObj, true).execute();

	}

	/**
	 * Every write is staged on the editor and committed in one step, so if result is null or lacks
	 * email, userId, name, contactNo or userImage, the exception comes before commit and nothing
	 * is stored or launched.
	 */
	private void setParams(JSONObject result) {
		try {

			SharedPreferences mPrefObj = PreferenceManager
					.getDefaultSharedPreferences(ForgetPasswordActivity.this);
			SharedPreferences.Editor editor = mPrefObj.edit();

			editor.putString(JDConstants.PREFERENCE_LOGIN_TYPE, "3");
			editor.putString(JDConstants.PREFERENCE_EMAIL,
					result.getString("email"));
			editor.putString(JDConstants.PREFERENCE_USERID,
					result.getString("userId"));

			editor.putString(JDConstants.PREFERENCE_LOGIN_STATUS, "0");
			editor.putString(JDConstants.PREFERENCE_FIRSTNAME,
					result.getString("name"));
			editor.putString(JDConstants.PREFERENCE_LASTNAME, "");
			editor.putString(JDConstants.PREFERENCE_MOBILE,
					result.getString("contactNo"));
			editor.putString(JDConstants.PREFERENCE_USERIMAGE,
					result.getString("userImage"));
			editor.putString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED,
					"true");

			editor.commit();

			Intent verificationIntent = new Intent(
					ForgetPasswordActivity.this, VerificationActivity.class);
			String userIdNonSocial = result.getString("userId");
			verificationIntent.putExtra(JDConstants.PREFERENCE_LOGIN_TYPE, "3");
			verificationIntent.putExtra(JDConstants.USERID, userIdNonSocial);
			verificationIntent.putExtra("contactNo",
					result.getString("contactNo"));
			// The extras carry the user id, contact number and the isForgetPassword flag "1";
			// finish then removes this screen, so back from verification does not return here.
			verificationIntent.putExtra("isForgetPassword", "1");
			startActivity(verificationIntent);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean validateInputFields() {
		// The && short-circuits: the second check, given 9 and valid_mobileno_required, runs only
		// if the first, given mobileno_required, passes.
		return JDUtilityFunctions.validateInputFields(mEmailEditText,
				ForgetPasswordActivity.this, R.string.mobileno_required)
				&& JDUtilityFunctions.validateMinNumberFieldLength(
						mEmailEditText.getText(), ForgetPasswordActivity.this,
						R.string.valid_mobileno_required, 9);
	}

}
