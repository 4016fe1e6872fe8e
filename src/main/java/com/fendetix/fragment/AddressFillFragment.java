/*
 * Collects a delivery or shipping address in one of three modes, chosen by the
 * "address.screen.caller" argument, and stores it through AddressDbHelper. onViewCreated reads the
 * arguments and the default address, binds the views and, outside mode 2, requests the state list.
 * Picking a state requests that state's cities, and the spinner listeners copy the chosen names
 * and ids into the m*String fields. The bottom button runs the common checks first and then the
 * mode's own checks in saveAddressToDatabase. Mode 2 updates the default address and may route to
 * phone verification, while modes 0 and 1 geocode a new address in UpdateLatLong and insert it
 * only once coordinates are found.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.activity.DetailFragmentActivity;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.activity.VerificationActivity;
import com.fendetix.adapter.MySpinnerAdapter;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.IdValueBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.LogUtils;
import com.fendetix.utils.NoDefaultSpinner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressFillFragment extends Fragment implements View.OnClickListener,
		CustomActionBar.ActionBarCallbacks {

	private TextView mSaveAddressButtonAtBottomTextView;
	private TextView mAddNewAddressButtonAtCenterTextView;
	/**
	 * mContentLayout holds the form fields; arrangeSecondScreen makes it visible.
	 */
	private LinearLayout mTabParentLinear, mContentLayout;
	private AddressDbHelper mDbHelper;
	/**
	 * These text views show the chosen state, city or summary area; tapping the state or city one
	 * opens the hidden spinner through onClick.
	 */
	private TextView mStateTextDemo, mCityTextDemo, mAreaTextDemo;
	private NoDefaultSpinner mCitySpinner, mStateSpinner, mCountrySpinner;
	private EditText mFirstNameEditText, mEmailText, mPhoneText,
			mAddressEditText, mLandMarkEditText, mZipEditText,
			mLastNameEditText;
	/**
	 * Filled by the spinner listeners when a state or city is picked, and read only when a new
	 * address bean is built. They start as "" so the required-field checks reject an address with
	 * no state or city chosen.
	 */
	private String mStateString = "", mCityString = "", mCountryIDString = "",
			mStateIDString = "", mCityIDString = "";
	DetailFragmentActivity activity;
	/**
	 * Each spinner position is used as an index into these lists, so each list must stay in the
	 * same order as the names given to its adapter.
	 */
	private List<IdValueBean> mStateList;
	private List<IdValueBean> mCityList;
	/**
	 * Screen mode from the "address.screen.caller" argument: 2 edits the default address before
	 * ordering, 1 saves a location with a shorter form, and any other value, including the default
	 * 0, asks for the complete address.
	 */
	private int isFromCart = 0;
	/**
	 * Loaded once in onViewCreated and used for the action bar, the mode 2 prefill and the area
	 * summary.
	 */
	private AddressBean mDefaultAddress;
	/**
	 * Store type from the arguments; setThemeColor picks the button colour from it.
	 */
	private String mStoreType;
	private ProgressBar mProgressBar;

	public static AddressFillFragment newInstance() {
		return new AddressFillFragment();
	}

	public AddressFillFragment() {

	}

	private static final String TAG = LogUtils
			.makeLogTag(AddressFillFragment.class);
	private static final String EXTRA_SCREEN_CHOICE_INSTANCE = "com.justdeliver.fragment.FillAddressFragment.extra_screen_instance";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps this instance across configuration changes, so the fetched state and city lists
		// and the picked values are not lost when the activity is recreated.
		this.setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the inflated view to the fragment manager.
		return inflater.inflate(R.layout.fragment_fills_address, container,
				false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			activity.hideTopTab();
			// The values come from the fragment arguments, not from saved state, so the mode and
			// store type are the ones given by the caller.
			savedInstanceState = getArguments();
			mDbHelper = new AddressDbHelper(activity);
			mDefaultAddress = mDbHelper.getDefaultAddress();
			if (savedInstanceState != null){
				isFromCart = savedInstanceState.getInt(
						"address.screen.caller");
				mStoreType = savedInstanceState.getString("storeType");
			}

			// The action bar subtitle shows the current default address, and this fragment
			// receives its callbacks.
			activity.getCustomActionbar().updateActionBar(
							getString(R.string.label_shipping_address),
							mDefaultAddress.getAddress(),
							3, this);
			initUI(view);
			// Needs the button bound by initUI first, and expects mStoreType to have been read
			// from the arguments.
			setThemeColor();
			// Mode 2 keeps the default address's location, so no state or city lists are fetched
			// and no selection listeners are attached.
			if (isFromCart != 2) {
				getCountryList();
				manageStateSpinner();
				manageCitySpinner();
			}
			// Runs on every start, so the form is shown at once rather than waiting for the centre
			// button.
			arrangeSecondScreen();
			// Replaces the default label set in initUI, so this step must come after initUI.
			if(isFromCart == 2){
				mSaveAddressButtonAtBottomTextView.setText("Place Order");
			} else if(isFromCart == 1) {
				mSaveAddressButtonAtBottomTextView.setText("Save and Start Shopping");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onViewCreated(view, savedInstanceState);
	}

	private void setThemeColor() {
		// Values "1", "2" and "3" select the restaurant, cinema and sweets colours; any other
		// value falls back to the cafe colour.
		if(mStoreType.equals("1")){
			mSaveAddressButtonAtBottomTextView
			.setBackgroundColor(getResources()
					.getColor(R.color.theme_restaurant));
		}else if(mStoreType.equals("2")){
			mSaveAddressButtonAtBottomTextView
					.setBackgroundColor(getResources()
					.getColor(R.color.theme_cinema));
		}else if(mStoreType.equals("3")){
			mSaveAddressButtonAtBottomTextView
					.setBackgroundColor(getResources()
							.getColor(R.color.theme_sweets));
		}else{
			mSaveAddressButtonAtBottomTextView
			.setBackgroundColor(getResources()
					.getColor(R.color.theme_cafe));
		}
	}

	private void initUI(View view) {
		mSaveAddressButtonAtBottomTextView = (TextView) view
				.findViewById(R.id.add_address_bottom);
		mStateTextDemo = (TextView) view
				.findViewById(R.id.fill_address_state_spinner_demo);
		mCityTextDemo = (TextView) view
				.findViewById(R.id.fill_address_city_spinner_demo);
		mAreaTextDemo = (TextView) view
				.findViewById(R.id.fill_address_area_spinner_demo);
		mAddNewAddressButtonAtCenterTextView = (TextView) view
				.findViewById(R.id.add_address_center);
		mContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		mFirstNameEditText = (EditText) view
				.findViewById(R.id.fill_address_fname_edit);
		mEmailText = (EditText) view.findViewById(R.id.fill_address_email_edit);
		mPhoneText = (EditText) view.findViewById(R.id.fill_address_phone_edit);
		mAddressEditText = (EditText) view
				.findViewById(R.id.fill_address_address_edit);
		mCitySpinner = (NoDefaultSpinner) view
				.findViewById(R.id.fill_address_city_spinner);
		mLandMarkEditText = (EditText) view
				.findViewById(R.id.fill_address_landmark_edit);
		mZipEditText = (EditText) view
				.findViewById(R.id.fill_address_zip_edit);
		mStateSpinner = (NoDefaultSpinner) view
				.findViewById(R.id.fill_address_state_spinner);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
		mCountrySpinner = (NoDefaultSpinner) view
				.findViewById(R.id.fill_address_country_spinner);
		mAddNewAddressButtonAtCenterTextView.setOnClickListener(this);
		mSaveAddressButtonAtBottomTextView.setOnClickListener(this);
		mCityTextDemo.setOnClickListener(this);
		mStateTextDemo.setOnClickListener(this);
		mSaveAddressButtonAtBottomTextView
				.setText(getString(R.string.save_new_address));
		// Applies the app's typeface to the listed edit texts; the first name field is not among
		// them.
		JDUtilityFunctions.setTypefaceToTheEditText(activity, mAddressEditText,
				mZipEditText, mLandMarkEditText, mEmailText, mPhoneText);
	}

	private void manageStateSpinner() {
		mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A selection that arrives before the state list is loaded is ignored. Otherwise
				// the city request is sent first and the picked name and id are then stored for
				// saving.
				if (mStateList != null) {
					mStateTextDemo.setVisibility(View.VISIBLE);
					getCityList(mStateList.get(position).getId());
					mStateString = mStateList.get(position).getValue();
					mStateIDString = mStateList.get(position).getId();
					mStateTextDemo.setText(mStateString);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void manageCitySpinner() {
		mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mCityTextDemo.setVisibility(View.VISIBLE);
				// An empty or missing city list leaves the previous city values untouched; only
				// the label is made visible.
				if (mCityList != null && mCityList.size() > 0) {
					mCityString = mCityList.get(position).getValue();
					mCityIDString = mCityList.get(position).getId();
					mCityTextDemo.setText(mCityString);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Records whether the centre add button is still visible.
		outState.putBoolean(EXTRA_SCREEN_CHOICE_INSTANCE,
				mAddNewAddressButtonAtCenterTextView.getVisibility() == View.VISIBLE);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_bottom:
			// The common checks run first: first name, then, where the phone is shown, a non-empty
			// phone of at least 9 characters. The per-mode checks in saveAddressToDatabase follow.
			if (validateInputFields()) {
				saveAddressToDatabase();
			}
			break;
		// In mode 2 the location pickers are locked, so taps on the summary views do nothing.
		case R.id.fill_address_country_spinner_demo:
			if (isFromCart != 2) {
				mCountrySpinner.performClick();
			}
			break;
		case R.id.fill_address_state_spinner_demo:
			if (isFromCart != 2) {
				mStateSpinner.performClick();
			}
			break;
		case R.id.fill_address_city_spinner_demo:
			if (isFromCart != 2) {
				mCitySpinner.performClick();
			}
			break;
		case R.id.add_address_center:
			// Reveals the form and hides the centre button.
			arrangeSecondScreen();
			break;
		default:
			break;
		}
	}

	private void arrangeSecondScreen() {
		try {
			mSaveAddressButtonAtBottomTextView.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.VISIBLE);
			mAddNewAddressButtonAtCenterTextView.setVisibility(View.GONE);
			// Mode 1 hides email, phone and landmark, which matches its validator, since none of
			// those fields are checked there.
			if (isFromCart == 1) {
				mEmailText.setVisibility(View.GONE);
				mPhoneText.setVisibility(View.GONE);
				mLandMarkEditText.setVisibility(View.GONE);
			} else if (isFromCart == 2) {
				// The area view shows a comma-joined summary, for example "12 Main Rd, Pune,
				// Maharashtra, India", in place of the hidden pickers.
				mAreaTextDemo.setText(mDefaultAddress.getAddress()
						+ ", " + mDefaultAddress.getCity()
						+ ", " + mDefaultAddress.getState()
						+ ", " + mDefaultAddress.getCountry());
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(activity);
				if (preferences.getString(
						JDConstants.PREFERENCE_EMAIL,
						"") != null) {
					mEmailText.setText(preferences.getString(
							JDConstants.PREFERENCE_EMAIL,
							""));
				}
				// The stored email is shown first; when it is empty, the default address's email
				// replaces it.
				if ((preferences.getString(
						JDConstants.PREFERENCE_EMAIL,
						"") != null)
						&& preferences.getString(
								JDConstants.PREFERENCE_EMAIL,
								"").equalsIgnoreCase("") == true) {
					mEmailText
							.setText(mDefaultAddress.getEmail());
				}
				if (preferences.getString(
						JDConstants.PREFERENCE_MOBILE,
						"") != null) {
					mPhoneText.setText(preferences.getString(
							JDConstants.PREFERENCE_MOBILE,
							""));
				}
				if (preferences.getString(
						JDConstants.PREFERENCE_FIRSTNAME,
						"") != null) {
					mFirstNameEditText.setText(preferences.getString(
							JDConstants.PREFERENCE_FIRSTNAME,
							""));
				}
				// The landmark is filled in only when its normalized form is not "0".
				if (!JDUtilityFunctions
						.normalizeStringValueForNumbers(
								mDefaultAddress
										.getLandmark())
						.equalsIgnoreCase("0")) {
					mLandMarkEditText
							.setText(mDefaultAddress.getLandmark());
				}
				if (!JDUtilityFunctions
						.normalizeStringValueForNumbers(
								mDefaultAddress
										.getAddress())
						.equalsIgnoreCase("0")) {
					mAddressEditText
							.setText(mDefaultAddress.getStreet());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveAddressToDatabase() {
		try {
			boolean status;
			// Each mode has its own validator, and nothing is saved unless that validator returns
			// true.
			if (isFromCart == 2) {
				status = validateInputFieldsForShippingAddress();
			} else if (isFromCart == 1) {
				status = validateInputFieldsForLocationSave();
			} else {
				status = validateInputFieldsForCompleteAddress();
			}

			if (status) {
				mDbHelper = new AddressDbHelper(activity);
				if (isFromCart == 2) {
					// Only email, landmark and street are written back to the default address. The
					// phone number is not saved here; it is compared with the stored mobile below.
					AddressBean bean = mDbHelper.getDefaultAddress();
					bean.setEmail(getStringValue(mEmailText));
					bean.setLandmark(getStringValue(mLandMarkEditText));
					bean.setStreet(getStringValue(mAddressEditText));
					mDbHelper.updateAddress(bean, bean.get_id());
					SharedPreferences mPrefObj = PreferenceManager.getDefaultSharedPreferences(activity);
					String phone = mPrefObj.getString(JDConstants.PREFERENCE_MOBILE, "");
					// A changed phone opens VerificationActivity with the new number and an empty
					// otp instead of finishing. An unchanged one closes this screen and notifies
					// the registered login listener, if there is one.
					if (!mPhoneText.getText().toString().equalsIgnoreCase(phone)) {
						final Intent intent = new Intent(activity,VerificationActivity.class);
						intent.putExtra(JDConstants.PREFERENCE_LOGIN_TYPE,
								mPrefObj.getString(JDConstants.PREFERENCE_LOGIN_TYPE, ""));
						intent.putExtra(JDConstants.USERID,
								mPrefObj.getString(JDConstants.PREFERENCE_USERID, ""));
						intent.putExtra("contactNo", mPhoneText.getText().toString());
						intent.putExtra("otp", "");
						startActivity(intent);
					} else {
						DetailFragmentActivity.getInstance().popMe();
						if(JustDeliverApplication.getInstance() != null && JustDeliverApplication.getInstance().getLoginResulInterface() != null){
							JustDeliverApplication.getInstance().getLoginResulInterface().onLoginSuccess();
						}
					}
				} else {
					// Modes 0 and 1 build a new bean from the form and the picked state and city.
					// It is not inserted here but in UpdateLatLong.onPostExecute, after geocoding
					// succeeds.
					AddressBean bean = new AddressBean();
					bean.setStreet(getStringValue(mAddressEditText));
					bean.setfName(getStringValue(mFirstNameEditText));
					bean.setLandmark(getStringValue(mLandMarkEditText));
					// The country name is fixed to "India" whatever the country spinner shows.
					bean.setCountry("India");
					bean.setCity(mCityString);
					bean.setState(mStateString);
					bean.setCityID(mCityIDString);
					bean.setCountryID(mCountryIDString);
					bean.setStateID(mStateIDString);
					// The helper decides whether this new address becomes the default.
					bean.setDefault(mDbHelper.setDefaultValue());
					bean.setZip(getStringValue(mZipEditText));
					bean.setEmail(getStringValue(mEmailText));
					bean.setMobile(getStringValue(mPhoneText));
					getLatLong(bean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Since && binds tighter than ||, this is first-name && (mode 1 || (phone present && phone
	 * length check)). For example, in mode 0 a first name with phone "98765" passes the first two
	 * checks but fails the minimum of 9.
	 */
	private boolean validateInputFields() {
		// The location-only form (mode 1) hides the phone and asks for none.
		return JDUtilityFunctions.validateInputFields(mFirstNameEditText, activity, R.string.enter_firstname)	&& 
				(isFromCart == 1 ||
				JDUtilityFunctions.validateInputFields(mPhoneText, activity, R.string.mobileno_required) &&
				JDUtilityFunctions.validateMinNumberFieldLength(mPhoneText.getText(), activity, R.string.valid_mobileno_required, 9));
	}

	private boolean validateInputFieldsForLocationSave() {
		// The checks stop at the first failure, in the order street, state, city and zip, so only
		// one message is shown.
		if (JDUtilityFunctions.validateInputFields(mAddressEditText,
				activity, R.string.enter_street)
				&& JDUtilityFunctions.validateInputFields(mStateString,
						activity, R.string.enter_state)
				&& JDUtilityFunctions.validateInputFields(mCityString,
						activity, R.string.enter_city)
				&& JDUtilityFunctions.validateInputFields(mZipEditText,
						activity, R.string.enter_zip)) {
			// The trimmed zip must have at least 6 characters: "56001" shows the invalid-zip
			// dialog, while "560001" returns true.
			if (mZipEditText.getText().toString().trim().length() < 6) {
				JDUtilityFunctions.showMsgDialog(activity,
						activity.getResources()
								.getString(R.string.app_name), getResources()
								.getString(R.string.enter_valid_zip));
			} else {
				return true;
			}
		}
		return false;
	}

	private boolean validateInputFieldsForShippingAddress() {
		// A non-empty email must be well-formed, and the phone must pass the phone check. An empty
		// email passes the first test but is then rejected by the required-email check that
		// follows, so mode 2 needs an email.
		if (mEmailText.getText().toString().equalsIgnoreCase("") == false
				&& JDUtilityFunctions.isEmailValid(mEmailText.getText()
						.toString()) == false) {
			JDUtilityFunctions.showMsgDialog(activity, activity.getResources()
							.getString(R.string.app_name),
					activity.getResources().getString(R.string.email_invalid));
		} else if (JDUtilityFunctions.isPhoneNumberValid(mPhoneText.getText().toString()) == false) {
			JDUtilityFunctions.showMsgDialog(activity, activity.getResources()
					.getString(R.string.app_name),
					activity.getResources().getString(R.string.phone_number_invalid));
		} else if (JDUtilityFunctions.validateInputFields(mEmailText,
				activity, R.string.enter_email)
				&& JDUtilityFunctions.validateInputFields(mAddressEditText,
						activity, R.string.enter_street)) {
			return true;
		}
		return false;
	}

	private boolean validateInputFieldsForCompleteAddress() {
		// The complete form checks email format, phone, street, state, city and zip presence, then
		// zip length with bounds 4 and 8. Mode 1, by contrast, only requires at least 6
		// characters.
		if (JDUtilityFunctions.isEmailValid(mEmailText.getText().toString()) == false) {
			JDUtilityFunctions.showMsgDialog(activity, activity.getResources()
					.getString(R.string.app_name),
					activity.getResources().getString(R.string.email_invalid));
		} else if (JDUtilityFunctions.isPhoneNumberValid(mPhoneText.getText().toString()) == false) {
			JDUtilityFunctions.showMsgDialog(activity, activity.getResources()
					.getString(R.string.app_name),
					activity.getResources().getString(R.string.phone_number_invalid));
		} else if (JDUtilityFunctions.validateInputFields(mAddressEditText,
				activity, R.string.enter_street)
				&& JDUtilityFunctions.validateInputFields(mStateString,
						activity, R.string.enter_state)
				&& JDUtilityFunctions.validateInputFields(mCityString,
						activity, R.string.enter_city)
				&& JDUtilityFunctions.validateInputFields(mZipEditText,
						activity, R.string.enter_zip)
				&& JDUtilityFunctions.validateNumberFieldLength(
						mZipEditText.getText(), activity,
						R.string.enter_valid_zip, 4, 8)) {
			return true;
		}
		return false;
	}

	private void getLatLong(final AddressBean defaultAddress) {
		// Without a network connection, a dialog is shown and the address is neither geocoded nor
		// saved.
		if (JDUtilityFunctions.isNetworkAvailable(activity) == true) {
			new UpdateLatLong(defaultAddress).execute();
		} else {
			JDUtilityFunctions.showMsgDialog(activity, getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.no_internet));
		}
	}

	/**
	 * Returns the trimmed text, or "" for a null view, so beans never get null fields from here.
	 */
	private String getStringValue(EditText editText) {
		String returnString = "";
		if (editText != null) {
			returnString = editText.getText().toString().trim();
		}
		return returnString;
	}

	/**
	 * Geocodes the new address off the UI thread, stores the coordinates on the bean, and inserts
	 * the bean only when a coordinate was found.
	 */
	private class UpdateLatLong extends AsyncTask<Void, String, Boolean> {

		private AddressBean bean;
		private String mAddress;

		public UpdateLatLong(AddressBean defaultAddress) {
			bean = defaultAddress;
			// Joins address, city, state, country and zip with commas and no spaces; for example
			// "A,B,C,D,E" becomes the query text.
			mAddress = defaultAddress.getAddress() + ","
					+ defaultAddress.getCity() + ","
					+ defaultAddress.getState() + ","
					+ defaultAddress.getCountry() + ","
					+ defaultAddress.getZip();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// If encoding throws, the raw unencoded text is used in the URL.
				mAddress = URLEncoder
						.encode(mAddress.toString(), "ISO-8859-1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String apiKey = "YOUR_GOOGLE_MAPS_API_KEY";

			String mUrl = JDConstants.GEOCODE_URL + "?key="
					+ apiKey + "&address=" + mAddress + "&sensor=false";

			String response = JDUtilityFunctions
					.httpGetRequestToServer(mUrl);
			// The helper returns the string "false" on a failed request, and that maps straight to
			// a false result.
			if (!response.equalsIgnoreCase("false")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
						String dataComponent = jsonObject.getString("results");
						JSONArray jsonArray = new JSONArray(dataComponent);
						// Results are scanned in order, and the first one with a non-empty
						// latitude wins. Any JSON error in a result ends the whole scan with
						// false.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject addressComponents = jsonArray
									.getJSONObject(i);
							String geometry = addressComponents
									.getString("geometry");
							JSONObject geometryJsonObject = new JSONObject(
									geometry);
							// Fall back to the viewport when the result has no bounds
							String boundString;
							try {
								boundString = geometryJsonObject
										.getString("bounds");
							} catch (Exception e) {
								boundString = geometryJsonObject
										.getString("viewport");
							}
							JSONObject boundJsonObject = new JSONObject(
									boundString);
							// The stored point is the north-east corner of the bounds or viewport,
							// not a centre point.
							String bounds = boundJsonObject
									.getString("northeast");
							JSONObject northJsonObject = new JSONObject(bounds);

							String lat = northJsonObject.getString("lat");
							String lon = northJsonObject.getString("lng");
							if ((lat != null && lat.trim().length() > 0)) {
								bean.setLat(lat);
								bean.setLon(lon);
								return true;
							}
						}
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} else {
				return false;
			}
			// Reached when the status was ok but no result gave a latitude.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// Runs on the UI thread, so the view can be changed here. The progress bar is
				// hidden whatever the outcome.
				mProgressBar.setVisibility(View.GONE);
				if (result) {
					// insertAddress returning -1 marks a failed insert; that case is only logged,
					// and the screen stays open.
					if (mDbHelper.insertAddress(bean) == -1) {
						LogUtils.LOGD(TAG,
										"error occured while inserting new address");
					} else {
						if (isFromCart == 0) {
						}
						DetailFragmentActivity.getInstance().popMe();
					}
				} else {
					// A failed geocode is only logged; the user sees no message, and the form
					// stays filled in.
					LogUtils.LOGD(TAG, "invalid address");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends the http request to the server for the state list.
	 */
	private void getCountryList() {
		// Calls the "GetAllState" service; a response whose "Success" equals "true" fills
		// mStateList from stateId and stateName.
		if (JDUtilityFunctions.isNetworkAvailable(activity) == true) {
			JSONObject object = new JSONObject();
			try {
				object.put("searchword", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new WebServiceAsynTask(activity, new CallBackListener() {

				@Override
				public void taskFailed(String bundle) {
					LogUtils.LOGD(TAG, bundle);
				}

				@Override
				public void taskCompleted(String bundle) {
					LogUtils.LOGD(TAG, bundle);
					try {
						JSONObject json = new JSONObject(bundle);
						if (json.getString("Success").equalsIgnoreCase(
								"true")) {
							JSONArray resultArray = json
									.getJSONArray("Result");
							// mStateList is replaced before the loop. An empty result leaves it as
							// an empty list and sets no adapter.
							mStateList = new ArrayList<IdValueBean>();
							if (resultArray != null && resultArray.length() > 0) {
								for (int i = 0; i < resultArray.length(); i++) {
									JSONObject stateJsonObject = resultArray
											.getJSONObject(i);
									IdValueBean stateBean = new IdValueBean();
									stateBean
											.setId(stateJsonObject
													.getString("stateId"));
									stateBean
											.setValue(stateJsonObject
													.getString("stateName"));
									mStateList.add(stateBean);
								}
								setStateAdapter(mStateList);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, "GetAllState", new JSONObject(), true).execute();
		} else {
			JDUtilityFunctions.showMsgDialog(activity, getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.no_internet));
		}
	}

	/**
	 * Sends the http request to the server for the city list.
	 */
	private void getCityList(String id) {
		// Called on every state selection with that state's id as "searchword". The response fills
		// mCityList from cityId and cityName.
		if (JDUtilityFunctions.isNetworkAvailable(activity) == true) {
			JSONObject reqJsonObject = new JSONObject();
			try {
				reqJsonObject.put("searchword", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new WebServiceAsynTask(activity, new CallBackListener() {

				@Override
				public void taskFailed(String bundle) {
					LogUtils.LOGD(TAG, bundle);
				}

				@Override
				public void taskCompleted(String bundle) {
					LogUtils.LOGD(TAG, bundle);
					try {
						JSONObject json = new JSONObject(bundle);
						if (json
								.getString("Success")
								.equalsIgnoreCase("true")) {
							JSONArray resultArray = json.getJSONArray("Result");
							// setCityAdapter runs even for an empty result, so cities from a
							// previously picked state are cleared.
							mCityList = new ArrayList<IdValueBean>();
							if (resultArray != null && resultArray.length() > 0) {
								for (int i = 0; i < resultArray.length(); i++) {
									IdValueBean bean = new IdValueBean();
									JSONObject countryJsonObject = resultArray
											.getJSONObject(i);
									bean.setId(countryJsonObject.getString("cityId"));
									bean.setValue(countryJsonObject
											.getString("cityName"));
									mCityList.add(bean);
								}
							}
							setCityAdapter();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, "GetCity", reqJsonObject, true)
					.execute();
		} else {
			JDUtilityFunctions.showMsgDialog(activity, getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.no_internet));
		}
	}

	private void setCityAdapter() {
		if (mCityList != null && mCityList.size() > 0) {
			// Names are copied in list order, so a spinner position maps straight back to the same
			// index in mCityList.
			String[] name = new String[mCityList.size()];
			for (int i = 0; i < mCityList.size(); i++) {
				name[i] = mCityList.get(i).getValue();
			}
			MySpinnerAdapter spinnerArrayAdapter = new MySpinnerAdapter(
					activity, name, getString(R.string.city_label));
			mCitySpinner.setAdapter(spinnerArrayAdapter);
			mCitySpinner.setSelection(0);
		} else {
			// With no cities, an empty adapter still carries the city label, so the spinner shows
			// only the label.
			mCityTextDemo.setVisibility(View.VISIBLE);
			mCitySpinner.setAdapter(new MySpinnerAdapter(activity,
					new String[0], getString(R.string.city_label)));
		}
	}

	private void setStateAdapter(List<IdValueBean> stateList) {
		if (stateList != null && stateList.size() > 0) {
			// Makes the given list the one the state listener indexes into.
			mStateList = stateList;
			String[] name = new String[stateList.size()];
			for (int i = 0; i < stateList.size(); i++) {
				name[i] = stateList.get(i).getValue();
			}
			MySpinnerAdapter spinnerArrayAdapter = new MySpinnerAdapter(
					activity, name, getString(R.string.state_label));
			mStateSpinner.setAdapter(spinnerArrayAdapter);
			mStateSpinner.setSelection(0);
		} else {
			mStateTextDemo.setVisibility(View.VISIBLE);
			mStateSpinner.setAdapter(new MySpinnerAdapter(activity,
					new String[0], getString(R.string.state_label)));
		}
		// A new state list empties any city adapter already set, so cities from an earlier state
		// cannot be picked against the new list.
		if (mCitySpinner.getAdapter() != null) {
			mCityTextDemo.setVisibility(View.VISIBLE);
			mStateTextDemo.setVisibility(View.VISIBLE);
			mCitySpinner.setAdapter(new MySpinnerAdapter(activity,
					new String[0], getString(R.string.state_label)));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every method uses this field, so the host must be a DetailFragmentActivity, or this cast
		// throws.
		this.activity = (DetailFragmentActivity) activity;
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
		// The keyboard is hidden before the fragment is popped, so it does not stay open over the
		// previous screen.
		JDUtilityFunctions.hideKeyboard(getActivity());
		DetailFragmentActivity.getInstance().popMe();
	}

	@Override
	public void onPipeSelected() {

	}

	@Override
	public void onSearchSelected() {
	}

	@Override
	public void onDoneSelected() {
	}

}
