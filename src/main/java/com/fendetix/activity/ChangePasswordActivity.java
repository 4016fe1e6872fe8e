/*
 * Changes the user's password. Tapping done in the custom action bar validates the three fields
 * and checks for a network. Only then does it post the new and old passwords, with the stored user
 * id, to the change-password service. A success reply shows its message and closes the screen; any
 * other reply shows the message and keeps the screen open. The back button finishes the screen,
 * and the other action-bar callbacks do nothing.
 */
package com.fendetix.activity;

import android.app.ActionBar;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is responsible for Change Password information.
 * 
 * 
 */
public class ChangePasswordActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks {

	// ActionBar instance
	private CustomActionBar mCustomActionbar;
	private EditText mOldPswdEditText;
	private EditText mNewPswdEditText;
	private EditText mConfirmPswdEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pswd);
		setCustomActionBar();
		initializeUI();
	}

	@Override
	public void initializeUI() {
		// Runs from initializeUI, so onCreate must call setCustomActionBar first; otherwise
		// mCustomActionbar is still null here.
		mCustomActionbar.updateActionBar("Change Password",
				9, this);
		mOldPswdEditText =(EditText) findViewById(R.id.activity_change_pswd_old_pswd);
		mNewPswdEditText =(EditText) findViewById(R.id.activity_change_pswd_new_pswd);
		mConfirmPswdEditText =(EditText) findViewById(R.id.activity_change_pswd_cnfrm_pswd);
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
		boolean isValid = validateInputFields();
		if (isValid) {

			// Validation runs before the network check, so field errors show even when offline.
			if (JDUtilityFunctions.isNetworkAvailable(this)) {
				callChangePswdService();
			} else {
				JDUtilityFunctions.showOnlyMesageDialogwithOkButton(this,
						getString(R.string.app_name),
						getString(R.string.no_internet));
			}

		}

	}

	private void callChangePswdService() {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// With no stored id, the request goes out with an empty userId.
		String userId = preferences.getString(
				JDConstants.PREFERENCE_USERID, "");

		JSONObject jObj = new JSONObject();
		try {
			// Both passwords are trimmed here, matching the trimmed values checked in
			// validateInputFields.
			jObj.put("newPassword", mNewPswdEditText.getText()
					.toString().trim());
			jObj.put("oldPassword", mOldPswdEditText.getText()
					.toString().trim());
			jObj.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WebServiceAsynTask asyncTask = new WebServiceAsynTask(this,
				new CallBackListener() {

					@Override
					public void taskCompleted(String bundle) {
						try {

							JSONObject json = new JSONObject(bundle);
							// Success is read as a string and compared ignoring case, so true and
							// TRUE both count. A missing Success or Message key throws and shows
							// the invalid request toast instead.
							String success = json.getString("Success");
							String message = json.getString("Message");

							if (success.equalsIgnoreCase("true")) {
								Toast.makeText(ChangePasswordActivity.this,
										message, Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(ChangePasswordActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							JDUtilityFunctions.showToastMessage(ChangePasswordActivity.this, ChangePasswordActivity.this.getString(R.string.invalid_request));
						}

					}

					// Does nothing, so this screen shows no message of its own when the task
					// fails.
					@Override
					public void taskFailed(String bundle) {
					}

				}, JDConstants.CHANGE_PASSWORD, jObj,
				true);

		asyncTask.execute();

	}

	private boolean validateInputFields() {

		boolean valid = false;

		// The && chain stops at the first field that fails, so later fields are not checked until
		// the earlier ones pass.
		if (JDUtilityFunctions.validateInputFields(
				mOldPswdEditText, this, R.string.enter_old_pswd)
				&& JDUtilityFunctions.validateInputFields(
						mNewPswdEditText, this,
						R.string.enter_password)
				&& JDUtilityFunctions.validateInputFields(
						mConfirmPswdEditText, this,
						R.string.enter_conf_password)) {

			// new password needs at least 6 characters
			if (mNewPswdEditText.getText().toString().trim().length() < 6) {
				// Length is counted after trimming: abc12 with spaces around it counts as 5
				// characters and is rejected, while abc123 passes.
				JDUtilityFunctions.showOnlyMesageDialogwithOkButton(this,
						getString(R.string.app_name), getString(R.string.valid_pswd_require));
			} else if (!mConfirmPswdEditText.getText().toString().trim()
					.equals(mNewPswdEditText.getText().toString().trim())) {

				// The confirmation must equal the new password after both are trimmed, so
				// surrounding spaces alone do not cause a mismatch.
				JDUtilityFunctions.showOnlyMesageDialogwithOkButton(this,
						getString(R.string.app_name), getString(R.string.pswd_cnfmpswd_not_match));

			} else {
				valid = true;
			}

		}
		// True only when all three fields are filled, the new password is long enough, and both
		// entries match.
		return valid;
	}

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
	}
}
