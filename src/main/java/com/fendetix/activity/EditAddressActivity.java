/*
 * Lets the user edit a stored shipping address and geocodes it before saving it. onCreate takes
 * the address from the intent extra or falls back to the database default, then fills the form.
 * The submit button validates the form and copies the form values into that same bean. If a
 * network is available it then starts UpdateLatLong, which looks up coordinates in the background.
 * Only when a position is found does onPostExecute update the database row and finish with
 * RESULT_OK. addressBean is changed in place and passed to the task, and mDbHelper must be set by
 * saveAddressToDatabase before the task reads it.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.prinovan.fendetix.R;
import com.fendetix.beans.AddressBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.CustomTextView;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.LogUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {

	private CustomActionBar mCustomActionbar;
	private EditText mEmailEdittext;
	private EditText mMobileEdittext;
	private EditText mAddressEdittext;
	private EditText mCountryEdittext;
	private EditText mStateEdittext;
	private EditText mCityEdittext;
	private EditText mZipEdittext;
	private EditText mLandmarkEditext;
	
	private ProgressBar mProgressBar;
	
	private CustomTextView mSubmit;
	/**
	 * The address being edited: saveAddressToDatabase writes form values into this object itself,
	 * and the task then stores it.
	 */
	private AddressBean addressBean;
	
	/**
	 * Assigned only when a save passes validation; onPostExecute depends on it having been set
	 * before the task was started.
	 */
	AddressDbHelper mDbHelper;
	
	private static final String TAG = LogUtils.makeLogTag(EditAddressActivity.class);   

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		setCustomActionBar();
		initializeUI();
		
		// A missing or unreadable extra edits the default address instead.
		try {
			addressBean = (AddressBean) getIntent().getSerializableExtra("address_bean");
		} catch (Exception e) {

		}
		// With no usable extra the default address is loaded; if that is also null the form stays
		// empty.
		if (addressBean == null)
			addressBean = new AddressDbHelper(this).getDefaultAddress();
		
		if (addressBean != null)
			fillUiWithData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records this instance in the inherited field on every resume, not just on creation.
		mBaseActivity = this;
	}

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		ActionBar actionBar = getActionBarInstance();
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
		mCustomActionbar.updateActionBar(
				getString(R.string.label_shipping_address),
				5, null);
		mCustomActionbar.hideDrawerToggleButton();
	}

	@Override
	public void initializeUI() {
		mEmailEdittext = ((EditText) findViewById(R.id.fill_address_email_edit));
		mMobileEdittext = ((EditText) findViewById(R.id.fill_address_phone_edit));
		mAddressEdittext = ((EditText) findViewById(R.id.fill_address_address_edit));
		mCountryEdittext = ((EditText) findViewById(R.id.fill_address_country));
		mStateEdittext = ((EditText) findViewById(R.id.fill_address_state));
		mCityEdittext = ((EditText) findViewById(R.id.fill_address_city));
		mZipEdittext = ((EditText) findViewById(R.id.fill_address_zip_edit));
		mLandmarkEditext = ((EditText) findViewById(R.id.fill_address_landmark_edit));
		mSubmit = (CustomTextView) findViewById(R.id.add_address_bottom);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveAddressToDatabase();

			}
		});
	}

	/**
	 * Writes each bean field into the EditText with the matching view id through the utility
	 * helper.
	 */
	private void fillUiWithData() {
		JDUtilityFunctions.setTextToEdittext(EditAddressActivity.this, R.id.fill_address_email_edit,
				addressBean.getEmail());
		JDUtilityFunctions.setTextToEdittext(EditAddressActivity.this, R.id.fill_address_phone_edit,
				addressBean.getMobile());
		JDUtilityFunctions.setTextToEdittext(EditAddressActivity.this, R.id.fill_address_address_edit,
				addressBean.getAddress());
		
		JDUtilityFunctions.setTextToEdittext(EditAddressActivity.this, R.id.fill_address_country,
				addressBean.getCountry());
		JDUtilityFunctions.setTextToEdittext(EditAddressActivity.this, R.id.fill_address_state,
				addressBean.getState());
		JDUtilityFunctions.setTextToEdittext(EditAddressActivity.this, R.id.fill_address_city,
				addressBean.getCity());
		
		JDUtilityFunctions.setTextToEdittext(EditAddressActivity.this, R.id.fill_address_zip_edit,
				addressBean.getZip());
		JDUtilityFunctions.setTextToEdittext(EditAddressActivity.this, R.id.fill_address_landmark_edit,
				addressBean.getLandmark());
		
	}


	/**
	 * Nothing is saved when validation fails; otherwise the actual database write waits until
	 * geocoding succeeds.
	 */
	private void saveAddressToDatabase() {

		boolean status = validateInputFields();
		if (status) {
			
			mDbHelper = new AddressDbHelper(EditAddressActivity.this);

	
			// bean is the same object as addressBean, so the id, city, country, state and ID lines
			// assign each value to itself. Only address, landmark, zip, email and mobile come from
			// the form, and the first and last names are cleared.
			AddressBean bean = addressBean;
			bean.set_id(addressBean.get_id());
			bean.setfName("");
			bean.setlName("");
			bean.setAddress(getStringValue(mAddressEdittext));
			bean.setCity(addressBean.getCity());
			bean.setCountry(addressBean.getCountry());
			bean.setState(addressBean.getState());
			bean.setCityID(addressBean.getCityID());
			bean.setCountryID(addressBean.getCountryID());
			bean.setStateID(addressBean.getStateID());
			bean.setLandmark(getStringValue(mLandmarkEditext));
			bean.setZip(getStringValue(mZipEdittext));
			bean.setEmail(getStringValue(mEmailEdittext));
			bean.setMobile(getStringValue(mMobileEdittext));

			getLatLong(bean);
		}
	}

	private void getLatLong(AddressBean defaultAddress) {
		// Without a network only a dialog is shown, and the address is neither geocoded nor saved.
		if (JDUtilityFunctions.isNetworkAvailable(this)) {
			new UpdateLatLong(defaultAddress).execute();
		} else {
			JDUtilityFunctions.showMsgDialog(this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.no_internet));
		}

	}

	
		/**
		 * Background lookup that sets lat and lon on mBean; its Boolean result decides in
		 * onPostExecute whether the row is updated.
		 */
		private class UpdateLatLong extends AsyncTask<Void, String, Boolean> {

			private String mAddress = "";
			private AddressBean mBean;

			public UpdateLatLong(AddressBean defaultAddress) {
				mBean = defaultAddress;
				// The query joins five fields with commas, e.g. "2 High St,Leeds,England,UK,1234";
				// a null field becomes the text "null" through string concatenation.
				mAddress = defaultAddress.getAddress()+","+defaultAddress.getCity()+","
						+defaultAddress.getState()+","
						+defaultAddress.getCountry()+","
						+defaultAddress.getZip();
					
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				 try {
					 // Encoding turns spaces into '+' for the query string; if encoding throws,
					 // the raw unencoded text is used.
					 mAddress =  URLEncoder.encode(mAddress.toString(), "ISO-8859-1");
					} catch (Exception e) {
					  e.printStackTrace();
					}
				 
				 
				 String mUrl = com.fendetix.utils.JDConstants.GEOCODE_URL + "?address="
						+ mAddress + "&sensor=false";

				// A response equal to "false", in any case, is treated as a failed request and
				// skips parsing.
				String response = JDUtilityFunctions.httpGetRequestToServer(mUrl);
				
				if (!response.equalsIgnoreCase("false")) {

					try {

						JSONObject jsonObject = new JSONObject(response);
						// Any status other than "ok" (compared without case) skips the results and
						// ends in false.
						if (jsonObject.getString("status")
								.equalsIgnoreCase("ok")) {

							String dataComponent = jsonObject
									.getString("results");
							JSONArray jsonArray = new JSONArray(dataComponent);
							// Results are tried in order, and the first one with a non-blank lat
							// wins; lon is not checked.
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject addressComponents = jsonArray
										.getJSONObject(i);

								String geometry = addressComponents
										.getString("geometry");
								JSONObject geometryJsonObject = new JSONObject(
										geometry);
								// Falls back to the viewport when the result has no bounds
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

								// The northeast corner is used as the address position
								String bounds = boundJsonObject
										.getString("northeast");

								JSONObject northJsonObject = new JSONObject(
										bounds);

								String lat = northJsonObject.getString("lat");
								String lon = northJsonObject.getString("lng");

								// A blank lat moves on to the next result instead of failing.
								if (lat != null && lat.trim().length() > 0) {
									
									mBean.setLat(lat);
									mBean.setLon(lon);

									return true;

								}

							}

						}
					} catch (JSONException e) {
						// A missing key other than bounds, such as a result with no viewport,
						// aborts the whole lookup instead of trying the next result.
						e.printStackTrace();
						return false;

					}

				} 

				// Reached on a failed request, a non-ok status, or when no result gave a latitude.
				return false;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Hidden for both outcomes, before the result is handled.
				mProgressBar.setVisibility(View.GONE);
				
				if(result){
					
					// A return of -1 counts as a failed update; it is only logged, and the
					// activity stays open.
					if (mDbHelper.updateAddressDb(mBean) == -1) {
						LogUtils.LOGD(TAG, "error occured while inserting new address");
					}
					else{
						LogUtils.LOGD(TAG, "new address stored in database");
						// The caller gets RESULT_OK only after the database update succeeds.
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
				else{
					
					// A failed lookup is only logged: the user sees no message, and the form stays
					// open for another try.
					LogUtils.LOGD(TAG, "invalid address");
					

				}
			}
				
			
		}
		
		/**
		 * A null EditText gives ""; otherwise the text is returned with surrounding whitespace
		 * trimmed.
		 */
		private String getStringValue(EditText editText){
			
			String returnString = "";
			if(editText!=null){
				returnString = editText.getText().toString().trim();
			}
			return returnString;
		}
		
		/**
		 * Checks run in order and stop at the first failure: email, phone, then non-empty address,
		 * country, state, city and zip, then the zip length with bounds 4 and 8. The email and
		 * phone messages are shown here; the later checks receive their message ids and report
		 * through the helper.
		 */
		private boolean validateInputFields() {

			if (!JDUtilityFunctions.isEmailValid(mEmailEdittext.getText().toString())) {
				JDUtilityFunctions.showMsgDialog(this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.email_invalid));
			} else if (!JDUtilityFunctions.isPhoneNumberValid(mMobileEdittext.getText().toString())) {
				JDUtilityFunctions.showMsgDialog(this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.phone_number_invalid));

			}

			else

			if (JDUtilityFunctions.validateInputFields(mAddressEdittext, this,
					R.string.enter_address) &&

			JDUtilityFunctions.validateInputFields(mCountryEdittext, this, R.string.enter_country)
					&&

					JDUtilityFunctions.validateInputFields(mStateEdittext, this,
							R.string.enter_state) &&

					JDUtilityFunctions.validateInputFields(mCityEdittext, this, R.string.enter_city)
					&&

					JDUtilityFunctions.validateInputFields(mZipEdittext, this, R.string.enter_zip)
					&& JDUtilityFunctions.validateNumberFieldLength(mZipEdittext.getText(), this,
							R.string.enter_valid_zip, 4, 8)) {
				return true;
			}

			// Reached after an email or phone dialog, or when any chained field check fails.
			return false;
		}

}
