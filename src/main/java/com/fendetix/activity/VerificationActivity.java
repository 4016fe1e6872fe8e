/*
 * Verifies a phone number with a one-time code. The launching intent supplies the user id, number,
 * login type and an optional code, and the screen either uses that code or asks the server to send
 * a new one. The code is typed in or filled from an incoming SMS through
 * processReceivedVerificationSMSCode. onDone, which the action bar's done button also fires,
 * checks it locally before posting it to the verify service. Success stores the login in default
 * shared preferences, closes the login screen, notifies the application's login listener and
 * finishes, while a "call me" button requests a voice call; every request runs through
 * WebServiceAsynTask with a CallBackListener.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.services.SimpleResponse;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import org.json.JSONObject;

public class VerificationActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks {
	private static final String TAG = VerificationActivity.class.getSimpleName();
	private static final int VERIFY = 1;
	private static final int IVR = 2;
	/**
	 * Static handle to the most recently created instance, set in onCreate and never cleared in
	 * this class; getInstance returns null until the first onCreate.
	 */
	private static VerificationActivity mVerificationActivity;

	private TextView mVerifyMessageTextView;
	private EditText verifyPassEditText;
	private CustomActionBar mCustomActionbar;

	private String userId = "";
	private String mContactNumber = "";
	private String mOTPCode = "";
	/**
	 * Holds the "isForgetPassword" extra; only the value "1", in any case, changes the prompt
	 * text, and null is allowed.
	 */
	private String isForgotCode;
	private String mLoginType = "";

	public static VerificationActivity getInstance() {
		return mVerificationActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);
		// Assigned before the UI is built, so a caller of getInstance can reach this screen as
		// soon as it exists.
		mVerificationActivity = this;
		try {
			// With no extras getExtras() returns null; the exception is caught and the login type
			// stays "", which is what gets saved on success.
			mLoginType = getIntent().getExtras().getString(
					JDConstants.PREFERENCE_LOGIN_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setCustomActionBar();
		initializeUI();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void initializeUI() {
		verifyPassEditText = (EditText) findViewById(R.id.verification_password_edittext);
		mVerifyMessageTextView = (TextView) findViewById(R.id.verification_message_textview);

		try {
			// All four reads share one try: if the intent has no extras the first read throws and
			// every field keeps its default, so mOTPCode stays "" and a resend is requested below.
			// A missing key instead yields null, so no resend happens.
			userId = getIntent().getExtras().getString(JDConstants.USERID);
			mContactNumber = getIntent().getExtras()
					.getString("contactNo");
			mOTPCode = getIntent().getExtras().getString("otp");
			isForgotCode = getIntent().getExtras().getString(
					"isForgetPassword");
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.call_me).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JDUtilityFunctions.hideKeyboard(VerificationActivity.this,
						verifyPassEditText);
				callIvrApi();
			}
		});

		// In forgot-password mode the message switches to the verification-code text and gets a
		// six-dash hint.
		if (isForgotCode != null && isForgotCode.equalsIgnoreCase("1")) {
			mVerifyMessageTextView
					.setText(getString(R.string.verify_phone_verificationcode_msg));
			mVerifyMessageTextView.setHint("- - - - - -");
		}

		// An empty OTP asks the server to send one; none at all means it has been sent already
		if (mOTPCode != null && mOTPCode.equalsIgnoreCase("")) {
			callResendOTPApi();
		}
	}

	@Override
	public void setCustomActionBar() {
		// The bar is built in a local variable, so this method leaves the mCustomActionbar field
		// unset; the title, 9 and the callbacks go straight to updateActionBar.
		CustomActionBar mCustomActionbar = new CustomActionBar(this);
		mCustomActionbar.updateActionBar("Verification", 9, this);
		mCustomActionbar.hideDrawerToggleButton();

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
	}

	/**
	 * Requests a voice call carrying the user id, number and current code; with a null mOTPCode,
	 * org.json's put drops the "otp" key rather than sending a null value.
	 */
	private void callIvrApi() {
		try {
			JSONObject map = new JSONObject();
			map.put(JDConstants.USERID, userId);
			map.put("contactNo", mContactNumber);
			map.put("otp", mOTPCode);

			if (NetworkUtils.isNetworkAvailable(this) == true) {
				CallBackListener callBackListener = new CallBackListener() {

					@Override
					public void taskCompleted(String resultData) {

						// Gson returns null for an empty reply, which lands in the invalid-request
						// branch below.
						Gson gson = new Gson();
						SimpleResponse response = gson.fromJson(resultData,
								SimpleResponse.class);
						if (response != null) {
							if (response.isSuccess()) {

								JDUtilityFunctions.showMsgDialog(
										VerificationActivity.this, "",
										"We will call you shortly");

							} else {
								JDUtilityFunctions.showMsgDialog(
										VerificationActivity.this, "",
										response.getMessage());
							}
						} else {
							JDUtilityFunctions.showMsgDialog(
									VerificationActivity.this, "",
									getString(R.string.invalid_request));
						}
					}

					@Override
					public void taskFailed(String result) {
						// Failures are only printed; no dialog is shown.
						System.out.println(result);
					}
				};
				new WebServiceAsynTask(this, callBackListener,
						JDConstants.IVR_CALL_API, map, true).execute();
			} else {
				JDUtilityFunctions.showMsgDialog(this, "",
						getString(R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The code is everything before the first space when the body contains either message-text
	 * resource, so "482913 is your code" gives "482913". The field is filled at once and onDone
	 * runs one second later on the calling thread's looper.
	 */
	public void processReceivedVerificationSMSCode(String from,
			String messageBody) {
		try {
			if (!messageBody.equalsIgnoreCase("")) {
				String otp = "";
				if (messageBody.contains(getString(R.string.mobileOTP_message))) {
					// A body with a marker but no space makes indexOf return -1 and substring
					// throw; the catch leaves the field and code unchanged. A body matching
					// neither marker sets both to "", so onDone later asks for a pin, and a null
					// body throws at the first check and is caught.
					otp = messageBody.substring(0, messageBody.indexOf(" "));
				} else if (messageBody
						.contains(getString(R.string.forgotPasswordOTP_message))) {
					otp = messageBody.substring(0, messageBody.indexOf(" "));
				}
				// Storing the parsed code makes onDone's comparison match, so the SMS path goes
				// straight to the server call.
				mOTPCode = otp.trim();
				verifyPassEditText.setText(otp);

				final Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						onDone();
					}
				}, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Validation order: an empty field shows a prompt. A null or empty expected code, or a
	 * case-insensitive match, is sent to the server, and any other mismatch shows the invalid-pin
	 * dialog. For example, expected "123456" with "123457" typed never reaches the network.
	 */
	public void onDone() {
		JDUtilityFunctions.hideKeyboard(this, verifyPassEditText);
		if (verifyPassEditText.getText().toString().isEmpty()) {
			JDUtilityFunctions.showMsgDialog(this, "",
					"Please enter verification pin.");
		} else if (mOTPCode == null || mOTPCode.equalsIgnoreCase("")
				|| verifyPassEditText.getText().toString()
						.equalsIgnoreCase(mOTPCode)) {
			// The server checks the code; one read from the SMS is also compared here first.
			callVerifyMobileApi();
		} else if (mOTPCode != null
				&& !verifyPassEditText.getText().toString()
						.equalsIgnoreCase(mOTPCode)) {
			JDUtilityFunctions
					.showMsgDialog(
							this,
							"",
							"Please enter valid verification pin received on your provided mobile number.");
		} else {
			JDUtilityFunctions.showMsgDialog(this, "",
					"Please enter received verification pin in SMS.");
		}
	}

	/**
	 * Posts the user id and the trimmed field text to the verify service; on success the steps run
	 * in a fixed order so the stored login exists before anyone is told about it.
	 */
	private void callVerifyMobileApi() {
		try {
			JSONObject map = new JSONObject();
			map.put(JDConstants.USERID, userId);
			map.put("otp", verifyPassEditText.getText().toString().trim());

			if (NetworkUtils.isNetworkAvailable(this) == true) {
				CallBackListener callBackListener = new CallBackListener() {

					@Override
					public void taskCompleted(String resultData) {

						Gson gson = new Gson();
						SimpleResponse response = gson.fromJson(resultData,
								SimpleResponse.class);
						if (response != null) {
							if (response.isSuccess()) {
								try {
									// Closes the login screen if one is still registered; a
									// failure there is caught so storing the login still happens.
									if (NewLoginActivity.getInstance() != null) {
										NewLoginActivity.getInstance().finish();
									}
								} catch (Exception exception) {
									exception.printStackTrace();
								}

								try {
									// Stores login type, user id, number and a status of "1";
									// commit writes synchronously, so the values are saved before
									// onLoginSuccess runs below.
									SharedPreferences mPrefObj = PreferenceManager
											.getDefaultSharedPreferences(VerificationActivity.this);
									SharedPreferences.Editor editor = mPrefObj
											.edit();
									editor.putString(
											JDConstants.PREFERENCE_LOGIN_TYPE,
											mLoginType);
									editor.putString(JDConstants.PREFERENCE_USERID,
											userId);
									editor.putString(
											JDConstants.PREFERENCE_MOBILE,
											mContactNumber);
									editor.putString(
											JDConstants.PREFERENCE_LOGIN_STATUS,
											"1");
									editor.commit();
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Notifies only when both the application instance and its
								// listener are set; otherwise the screen just finishes.
								if (JustDeliverApplication.getInstance() != null
										&& JustDeliverApplication
												.getInstance()
												.getLoginResulInterface() != null) {
									JustDeliverApplication
											.getInstance()
											.getLoginResulInterface()
											.onLoginSuccess();
								}
								finish();
							} else {
								JDUtilityFunctions.showMsgDialog(
										VerificationActivity.this, "",
										response.getMessage());
							}
						} else {
							JDUtilityFunctions.showMsgDialog(
									VerificationActivity.this, "",
									getString(R.string.invalid_request));
						}
					}

					@Override
					public void taskFailed(String result) {
						System.out.println(result);
					}
				};
				new WebServiceAsynTask(this, callBackListener,
						JDConstants.VERIFY_OTP_API, map, true).execute();
			} else {
				JDUtilityFunctions.showMsgDialog(this, "",
						getString(R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server to send a code for the user id, adding the number only when non-empty. A
	 * reply without a "Success" key, or one that isn't JSON, throws inside the callback and is
	 * caught, leaving mOTPCode unchanged.
	 */
	private void callResendOTPApi() {
		try {
			JSONObject map = new JSONObject();
			map.put(JDConstants.USERID, userId);
			if (mContactNumber != null && !mContactNumber.equalsIgnoreCase("")) {
				map.put("contactNo", mContactNumber);
			}
			if (NetworkUtils.isNetworkAvailable(this) == true) {
				CallBackListener callBackListener = new CallBackListener() {

					@Override
					public void taskCompleted(String resultData) {

						try {

							JSONObject jsonObject = new JSONObject(resultData);
							if (jsonObject.getString("Success")
									.equalsIgnoreCase("true")) {
								// The new code goes to the phone, not in the reply; the server
								// checks it.
								mOTPCode = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void taskFailed(String result) {
						System.out.println(result);
					}
				};
				new WebServiceAsynTask(this, callBackListener,
						JDConstants.RESEND_OTP_API, map, true).execute();
			} else {
				JDUtilityFunctions.showMsgDialog(this, "",
						getString(R.string.no_internet));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Menu, location and back all simply close the screen.
	 */
	@Override
	public void onMenuSelected() {
		finish();
	}

	@Override
	public void onFilterSelected() {

	}

	@Override
	public void onLocationSelected() {
		finish();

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

	/**
	 * The done button is the manual trigger for the same check the SMS path schedules after one
	 * second.
	 */
	@Override
	public void onDoneSelected() {
		onDone();
	}

}
