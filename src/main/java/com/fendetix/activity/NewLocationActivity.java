/*
 * Lets the user choose a location as state, city and area from server lists, or fill state and
 * city from the device's GPS position, and then stores that choice as an address. Each level has a
 * searchable picker dialog built from a web service response. Picking a state fetches its cities,
 * and picking a city fetches its areas. Each dialog pre-selects the entry equal to the current
 * selection string, so a saved address is restored by chaining state to city to area. The
 * selection string fields are shared state read by validation, saving and insertion. Saving may
 * first ask to clear the cart, then runs UpdateLatLong and insertAddress, which either returns the
 * picked values to the caller or opens TabActivity.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.IdValueBean;
import com.fendetix.database.CartDao;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.GetLatLongAsyncTask;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.GetLatLongFromGPS;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.LogUtils;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the location views and as the custom action bar's callback
 * target. Of the action bar callbacks, only back has any effect.
 */
public class NewLocationActivity extends BaseActivity implements View.OnClickListener, CustomActionBar.ActionBarCallbacks {
	private static final String TAG = LogUtils.makeLogTag(NewLocationActivity.class);
	/**
	 * Holds the last GPS fix read by the "here" click. createCurrentAddressBean copies these
	 * values onto the reverse-geocoded bean as strings.
	 */
	private double latitude,longitude;
	private AddressDbHelper mDbHelper;
	private TextView mAreaTextDemo,mCityTextDemo,mStateTextDemo;
	private LinearLayout container, mParentLinearLayout;
	private CustomActionBar mCustomActionbar;
	/**
	 * Mode passed by the caller, empty when there are no extras. The value "20" relabels the
	 * explore button and makes insertAddress return the chosen location as an activity result
	 * instead of opening TabActivity.
	 */
	private String mLocationFrom = "";
	/**
	 * Holds the active states from the last GetAllState response. setStateDialog and the state
	 * click handler look up IDs here by display name.
	 */
	private List<IdValueBean> mStateList;
	private ProgressDialog mProgressDialog;
	/**
	 * Holds the current selection. Names are matched against the server lists by exact string
	 * equality to find their IDs, and both save paths copy all of these fields into the new
	 * AddressBean. mAreaString and mAreaIDString start as null, unlike the others.
	 */
	private String mCountryString="India",mStateString="",mCityString="", mAreaString,mAreaIDString,mCountryIDString="",mStateIDString="",mCityIDString = "";
	private int indiaPosition;
	private boolean isExplore = false;
	/**
	 * Set by setCityDialog and setAreaDialog from whether the latest list had entries. onClick
	 * uses them to choose between showing the picker and showing a "none found" message.
	 */
	boolean isCitiesAvailable,isAreasAvailable;
	/**
	 * Recreated and started in every onResume and stopped in onPause, so a fix is only tracked
	 * while the activity is in the foreground.
	 */
	private GetLatLongFromGPS mGpsObject;
	/**
	 * setCustomActionBar must run before initializeUI, because initializeUI calls updateActionBar
	 * on mCustomActionbar. getAddressFromDb fills the selection strings in the same call that
	 * sends the state request. A response handled on the main thread therefore finds those strings
	 * already set, which lets setStateDialog pre-select the saved state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_location_finder);
		Bundle mBundle = getIntent().getExtras();
		if(mBundle!=null)
			mLocationFrom = mBundle.getString(JDConstants.LOCATION_FROM);
		mDbHelper = new AddressDbHelper(this);
		setCustomActionBar();
		initializeUI();
		getStateList();
		getAddressFromDb();
	}
	/**
	 * Shows the stored default address in the three fields, then copies the text back into the
	 * selection strings. If getDefaultAddress returns null, the first setText throws a
	 * NullPointerException, which is caught and printed, leaving the fields and strings unchanged.
	 */
	private void getAddressFromDb(){
		try {
			AddressBean bean = mDbHelper.getDefaultAddress();
			mAreaTextDemo.setText(bean.getAddress());
			mStateTextDemo.setText(bean.getState());
			mCityTextDemo.setText(bean.getCity());
			mStateString = mStateTextDemo.getText().toString();
			mCityString = mCityTextDemo.getText().toString();
			mAreaString = mAreaTextDemo.getText().toString();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * This method gets all the states asynchronously from the WebService
	 */
	private void getStateList() {
		if (JDUtilityFunctions.isNetworkAvailable(NewLocationActivity.this)) {

			JSONObject object = new JSONObject();
			try {
				object.put("searchword", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			new WebServiceAsynTask(NewLocationActivity.this, new CallBackListener() {
				@Override
				public void taskFailed(String result) {
					LogUtils.LOGD(TAG,result);
				}
				@Override
				public void taskCompleted(String result) {
					LogUtils.LOGD(TAG,result);
					try {
						JSONObject json = new JSONObject(result);
						// A "Success" value other than "true" (in any case) leaves mStateList and
						// the dialog as they were. A missing key throws JSONException, which is
						// only printed.
						if (json.getString("Success")
								.equalsIgnoreCase("true")) {
							JSONArray resultArray = json.getJSONArray("Result");
							// mStateList is replaced before the loop runs. A successful but empty
							// result therefore clears the list, while setStateAdapter is skipped
							// and the old dialog stays.
							mStateList = new ArrayList<IdValueBean>();
							if (resultArray != null && resultArray.length() > 0) {
								for (int i = 0; i < resultArray.length(); i++) {
									JSONObject stateJsonObject = resultArray
											.getJSONObject(i);
									// Entries whose isActive is not "true" are dropped, so the
									// list can be shorter than the result array.
									if (stateJsonObject.getString("isActive").equalsIgnoreCase("true")) {
										IdValueBean stateBean = new IdValueBean();
										stateBean.setId(stateJsonObject.getString("stateId"));
										stateBean.setValue(stateJsonObject.getString("stateName"));
										mStateList.add(stateBean);
									}
								}
								setStateAdapter();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},	"GetAllState", new JSONObject(), true).execute();
		}else{
			// Without network, the empty view replaces the form. Tapping it restores the form and
			// retries from the state list.
			new GetEmptyView(container, mParentLinearLayout, NewLocationActivity.this, GetEmptyView.NO_INTERNET_CONNECTION){
				@Override
				public void onClickEmptyView(int viewID) {
					container.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					getStateList();
				}
			};
		}
	}

	/**
	 * This method gets all the City asynchronously from the WebService
	 */

	private void getCityList(String stateID) {
		// Requests the cities of the given state ID and hands the result to setCityDialog. The
		// callback runs after this method returns.
		if (JDUtilityFunctions.isNetworkAvailable(NewLocationActivity.this)) {
			JSONObject reqJsonObject = new JSONObject();
			try {
				reqJsonObject.put("searchword", stateID);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			new WebServiceAsynTask(NewLocationActivity.this, new CallBackListener() {
				@Override
				public void taskFailed(String result) {
					LogUtils.LOGD(TAG,result);
				}
				@Override
				public void taskCompleted(String result) {
					LogUtils.LOGD(TAG,result);
					try {
						JSONObject json = new JSONObject(result);
						if (json.getString("Success").equalsIgnoreCase("true")) {
							JSONArray resultArray = json.getJSONArray("Result");
							// Filled even when the result is empty, so setCityDialog still runs
							// and records that no cities exist.
							ArrayList<IdValueBean> mCityList = new ArrayList<IdValueBean>();
							if (resultArray != null&& resultArray.length() > 0) {
								for (int i = 0; i < resultArray.length(); i++) {
									IdValueBean bean = new IdValueBean();
									JSONObject countryJsonObject = resultArray.getJSONObject(i);
									bean.setId(countryJsonObject.getString("cityId"));
									bean.setValue(countryJsonObject.getString("cityName"));
									mCityList.add(bean);
								}
							}
							// Clearing mCityDialog forces setCityDialog to build a fresh dialog
							// from this list; otherwise it would keep the previous one. Because an
							// empty list also reaches setCityDialog, isCitiesAvailable becomes
							// false and the city click shows "No city found for this state."
							mCityDialog = null;
							setCityDialog(mCityList);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},	"GetCity", reqJsonObject, true).execute();
		}else{
			// The retry on the empty view restarts at the state list, not at this city request.
			new GetEmptyView(container, mParentLinearLayout, NewLocationActivity.this, GetEmptyView.NO_INTERNET_CONNECTION){
				@Override
				public void onClickEmptyView(int viewID) {
					container.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					getStateList();
				}
			};
		}
	}

	public void onMenuSelected() {}

	public void onFilterSelected() {}

	public void onLocationSelected() {}

	/**
	 * Back in the custom action bar closes the activity without saving anything.
	 */
	public void onBackSelected() {
		finish();
	}

	public void onPipeSelected() {}

	public void onSearchSelected() {}

	public void onDoneSelected() {}

	/**
	 * Replaces the platform action bar content with the CustomActionBar view. Title, logo and home
	 * display are turned off so only the custom view shows.
	 */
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

	public void initializeUI() {
		mCustomActionbar.updateActionBar("Location", 3,this);
		mStateTextDemo = (TextView) findViewById(R.id.activity_location_finder_state_spinner_demo);
		mCityTextDemo = (TextView) findViewById(R.id.activity_location_finder_city_spinner_demo);
		mAreaTextDemo = (TextView) findViewById(R.id.activity_location_finder_location_spinner_demo);
		TextView mExploreTextView = (TextView) findViewById(R.id.activity_location_finder_text_show_restaurant);
			// In mode "20", only the explore label changes here. Its click still goes through
			// showCartClearDialog.
			if(mLocationFrom.equalsIgnoreCase("20")){
				mExploreTextView.setText(getString(R.string.use_this_loc));
			}
		LinearLayout hereLinearLayout = (LinearLayout) findViewById(R.id.activity_location_finder_linear_here);
		container = (LinearLayout) findViewById(R.id.container);
		mParentLinearLayout =  (LinearLayout)findViewById(R.id.activity_location_finder_parent_relative);
		// The progress dialog cannot be cancelled, so every path after show() in the "here" flow
		// dismisses it: onFailure, and both the normal end and the catch of
		// createCurrentAddressBean.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getResources().getString(R.string.label_loading));
		// All five views go to onClick, which dispatches on the view ID.
		mExploreTextView.setOnClickListener(this);
		mCityTextDemo.setOnClickListener(this);
		mStateTextDemo.setOnClickListener(this);
		mAreaTextDemo.setOnClickListener(this);
		hereLinearLayout.setOnClickListener(this);
	}

	/**
	 * Stops GPS updates when the activity leaves the foreground. The null check covers the case
	 * where construction in onResume threw before mGpsObject was set.
	 */
	@Override
	public void onPause() {
		super.onPause();
			try {
				if(mGpsObject!=null)
					mGpsObject.stopLocationListening();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * A new GetLatLongFromGPS is made on each resume, replacing the one stopped in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			mGpsObject = new GetLatLongFromGPS(NewLocationActivity.this);
			mGpsObject.startGPS();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The GPS provider state is read on every click, though only the "here" case uses it.
	 * isExplore is reset here and set only by the explore button.
	 */
	public void onClick(View v) {
		LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isExplore = false;
		switch (v.getId()) {
		case R.id.add_address_center:
			getAddressFromDb();
			break;
		case R.id.activity_location_finder_state_spinner_demo:
			if(NetworkUtils.isNetworkAvailable(NewLocationActivity.this)){
				JDUtilityFunctions.hideKeyboard(this);
				// A null state dialog means no state list has arrived yet, so tapping the field
				// fetches it instead of showing a picker.
				if(mStateDialog!=null){
					mStateDialog.show();
				}else{
					getStateList();
				}
			}else{
				JDUtilityFunctions.showMsgDialog(NewLocationActivity.this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.no_internet));
			}
			break;
		case R.id.activity_location_finder_city_spinner_demo:
			if(NetworkUtils.isNetworkAvailable(NewLocationActivity.this)){
				JDUtilityFunctions.hideKeyboard(this);
				// mCityDialog is null until a city list has arrived for a chosen state, and
				// choosing a state nulls it again. Hence the "Please select state." prompt in the
				// meantime.
				if(mCityDialog!=null){
					// A dialog built from an empty city list is not shown; a message is shown
					// instead.
					if(isCitiesAvailable){
						mCityDialog.show();
					}else{
						JDUtilityFunctions.showOnlyMesageDialogwithOkButton(NewLocationActivity.this, getString(R.string.app_name), "No city found for this state."); 
					}
				}else{
					JDUtilityFunctions.showMsgDialog(NewLocationActivity.this,
							getResources().getString(R.string.app_name),
							"Please select state.");
				}
			}else{
				JDUtilityFunctions.showMsgDialog(NewLocationActivity.this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.no_internet));
			}
			break;
		case R.id.activity_location_finder_location_spinner_demo:
			if(NetworkUtils.isNetworkAvailable(NewLocationActivity.this)){
				JDUtilityFunctions.hideKeyboard(this);
				// Follows the same rules as the city field: a null dialog means no city has
				// produced an area list yet, and an empty list gives a message instead of the
				// picker.
				if(mAreasDialog!=null){
					if(isAreasAvailable){
						mAreasDialog.show();
					}else{
					
						JDUtilityFunctions.showOnlyMesageDialogwithOkButton(NewLocationActivity.this, getString(R.string.app_name), "No area found for this city.");
					}
				}else{
					JDUtilityFunctions.showMsgDialog(NewLocationActivity.this,
							getResources().getString(R.string.app_name),
							"Please select city.");
				}
			}else{
				JDUtilityFunctions.showMsgDialog(NewLocationActivity.this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.no_internet));
			}
			break;
		case R.id.activity_location_finder_linear_here:
			// With GPS on, the current fix goes to GetLatLongAsyncTask for reverse geocoding, and
			// the result reaches createCurrentAddressBean. With GPS off, the user is offered the
			// location settings screen instead.
			if (statusOfGPS) {
				latitude = mGpsObject.getLatitude();
				longitude = mGpsObject.getLongitude();
				mProgressDialog.show();
				new GetLatLongAsyncTask(NewLocationActivity.this, "", new LocationInterface() {
					@Override
					public void onSuccess(JSONObject jobj) {
						createCurrentAddressBean(jobj);
					}
					@Override
					public void onFailure() {
						mProgressDialog.dismiss();
						JDUtilityFunctions.showMsgDialog(NewLocationActivity.this, getResources().getString(R.string.app_name),
								"Check your internet connection and try again");
					}
				},latitude,longitude,false).execute();
			} else {
				showGpsDialog();
			}
			break;
		case R.id.activity_location_finder_text_show_restaurant:
			// The explore button saves the current selection, possibly after a cart-clearing
			// confirmation.
			isExplore = true;
			showCartClearDialog();
			break;
		}
	}
	/**
	 * The dialog cannot be cancelled, so the user must press Settings or Cancel. Settings opens
	 * the system location source screen and leaves this activity on the back stack.
	 */
	private void showGpsDialog() {
		ContextThemeWrapper ctw = new ContextThemeWrapper( NewLocationActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		new AlertDialog.Builder(ctw)
		.setTitle(getString(R.string.app_name))
		.setIcon(getResources().getDrawable(R.drawable.app_icon))
		.setMessage("Please Turn On GPS from Settings")
		.setCancelable(false)
		.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int arg1) {
		
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				
			}
		})
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
				d.dismiss();
			}
		}).show();
	}

	//method to set new location
	private void saveAddressToDatabaseWithoutValidation() {
		// Builds the address bean the same way as saveAddressToDatabase but without checking the
		// fields first. insertAddress still validates the selection strings before navigating
		// away.
		try {
				AddressBean defaultBean = mDbHelper.getDefaultAddress();
				AddressBean bean = new AddressBean();
				// Street is the only value carried over from the existing default address. Every
				// other value comes from the current selection strings.
				if(defaultBean!=null&&defaultBean.getStreet()!=null){
					bean.setStreet(defaultBean.getStreet());
				}
				bean.setAddress(mAreaString);
				bean.setAddressID(mAreaIDString);
				bean.setCity(mCityString);
				bean.setCountry(mCountryString);
				bean.setState(mStateString);
				bean.setCityID(mCityIDString);
				bean.setCountryID(mCountryIDString); 
				bean.setStateID(mStateIDString);
				// The default flag is supplied by the database helper rather than fixed here.
				bean.setDefault(mDbHelper.setDefaultValue());
				getLatLong(bean);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns a reverse-geocoding response into state, city and area text on screen. This bean is
	 * not saved here; only the fields and selection strings change.
	 */
	private void createCurrentAddressBean(final JSONObject jobj) {
		AddressBean addressBean = null;

		try {
			addressBean = new AddressBean();
			// Only the first geocoder result is used. A missing or empty "results" array throws,
			// and the catch then stores the fixed fallback address through setDefaultNCRBean.
			JSONObject location = jobj.getJSONArray("results").getJSONObject(0);
			addressBean.setLat(latitude+"");
			addressBean.setLon(longitude+"");
			
			// formatted address ends with "..., city, state pincode, country"
			String countryCroppedFromEnd = location.getString("formatted_address");
			System.out.println(countryCroppedFromEnd);
			// The formatted address is split on commas and read from the end. For example, "1 Main
			// Rd, Old Town, Pune, Maharashtra 411001, India" gives five parts. The state is part
			// 3, the city is part 2 ("Pune"), and parts 0 and 1 form the area. The last part is
			// ignored and the country is always set to "India".
			String[] addressstring = countryCroppedFromEnd.split(",");
			
			// With three or fewer parts there is no separate area, city and state, so the fixed
			// fallback address is stored instead.
			if(addressstring.length>3){
				String state = addressstring[addressstring.length-2];
				// Drops a trailing pincode, so " Delhi 110001" becomes " Delhi", and trim() then
				// gives "Delhi". A state part without one is kept whole.
				state = state.replaceFirst("\\s*\\d+\\s*$", "");
				addressBean.setCountry("India");
				addressBean.setState(state.trim());
				addressBean.setCity(addressstring[addressstring.length-3].trim());
				String strloc = "";
				// Joins the parts before the city, putting a comma after every part except the
				// last. With five parts, i runs 0..1 and a comma follows only part 0. Leading
				// spaces inside the area are kept, since only the city and state are trimmed.
				for(int i=0;i<addressstring.length-3;i++){
					strloc = strloc + addressstring[i];
					if(i<addressstring.length-4)
						strloc = strloc + ","; 
				}
				addressBean.setAddress(strloc);
				addressBean.setCountryID("CCCCURENT");
				// The area is cleared, so the user must pick an area for the detected city before
				// saving.
				mStateTextDemo.setText(addressBean.getState());
				mCityTextDemo.setText(addressBean.getCity());
				mAreaTextDemo.setText("");
				mAreaString="";
				mStateString=addressBean.getState();
				mCityString=addressBean.getCity();	
				// Rebuilding the state dialog re-matches mStateString. On a match it loads the
				// city list, and if the detected city also matches, the area list too.
				setStateAdapter();
			}else{
				setDefaultNCRBean();
			}
			
			mProgressDialog.dismiss();
		}

		catch (Exception e) {
			// The dialog is dismissed before falling back, because setDefaultNCRBean may finish
			// the activity.
			mProgressDialog.dismiss();
			e.printStackTrace();
			setDefaultNCRBean();
		}
	}

	private void saveAddressToDatabase() {
		// Nothing is stored when validation fails, and the user stays on this screen.
		try {
			boolean status = validateInputFieldsForLocationSave();
			AddressBean defaultBean = mDbHelper.getDefaultAddress();
			// defaultBean is read before the check but only used when the fields are valid, to
			// carry over the street.
			if(status){
				AddressBean bean = new AddressBean();
				if(defaultBean!=null&&defaultBean.getStreet()!=null){
					bean.setStreet(defaultBean.getStreet());
				}
				bean.setAddress(mAreaString);
				bean.setAddressID(mAreaIDString);
				bean.setCity(mCityString);
				bean.setCountry(mCountryString);
				bean.setState(mStateString);
				bean.setCityID(mCityIDString);
				bean.setCountryID(mCountryIDString); 
				bean.setStateID(mStateIDString);
				bean.setDefault(mDbHelper.setDefaultValue());
				getLatLong(bean);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showCartClearDialog() {
			// Covers three cases. With no default address, the selection is saved directly. With a
			// default address and a non-empty cart, the user is asked to confirm, and on OK all
			// addresses and cart items are deleted before saving. Otherwise the selection is saved
			// directly.
			final CartDao cartDao = new CartDao(this);
			boolean hasdata = cartDao.checkIfCartHasItems();
			final AddressDbHelper addDb = new AddressDbHelper(NewLocationActivity.this);
			AddressBean addBean = addDb.getDefaultAddress();
			if(addBean==null){
				saveAddressToDatabase();
			}
			else if(hasdata){
			CallBackListener mListener = new CallBackListener() {
				@Override
				public void taskFailed(String result) {
				}

				// Only the confirm button leads here. Declining leaves addresses, cart and
				// selection unchanged, because taskFailed is empty.
				@Override
				public void taskCompleted(String result) {
					try{
						// All addresses are removed before the save, so the new address replaces
						// every earlier one.
						mDbHelper.removeAllAddress();
						cartDao.deleteAllProductFromCart();
						saveAddressToDatabase();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
			JDUtilityFunctions.createCustomOKCancelDialog(getString(R.string.label_confirm_changeplace),mListener, this,2);
		}
		else
			saveAddressToDatabase();
	}
	/**
	 * Checks country, state, city and area in that order. Because && short-circuits, the checks
	 * stop at the first field for which validateInputFields returns false.
	 */
	private boolean validateInputFieldsForLocationSave() {

		return JDUtilityFunctions.validateInputFields(mCountryString, NewLocationActivity.this,
				R.string.enter_country)
				&& JDUtilityFunctions.validateInputFields(mStateString, NewLocationActivity.this,
						R.string.enter_state)
						&& JDUtilityFunctions.validateInputFields(mCityString, NewLocationActivity.this,
								R.string.enter_city)
								&& JDUtilityFunctions.validateInputFields(mAreaString, NewLocationActivity.this,
										R.string.enter_area);
	}

	/**
	 * With network, UpdateLatLong completes the bean and inserts it. Without network, the bean is
	 * dropped and the empty view's retry restarts at the state list instead of resubmitting.
	 */
	private void getLatLong(AddressBean bean){
		if(JDUtilityFunctions.isNetworkAvailable(NewLocationActivity.this)){
			new UpdateLatLong(bean).execute();
		}else{
			new GetEmptyView(container, mParentLinearLayout, NewLocationActivity.this, GetEmptyView.NO_INTERNET_CONNECTION){
				@Override
				public void onClickEmptyView(int viewID) {
					container.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					getStateList();
				}
			};
		}
	}
	/**
	 * Stores the bean and leaves the screen. The -1 result from insertAddress is treated as
	 * failure, and the activity just closes.
	 */
	private void insertAddress(AddressBean bean){
		long id = mDbHelper.insertAddress(bean);
		if (id == -1) {
			LogUtils.LOGD(TAG, "error occured while inserting new address");
			finish();
		}else {
			LogUtils.LOGD(TAG,"new address stored in database");
			// Revalidation reads the activity's selection strings, not the bean. A bean stored by
			// setDefaultNCRBean therefore only leads to navigation if the current selection is
			// also complete; otherwise the activity stays open.
			boolean status = validateInputFieldsForLocationSave();
			if(status){
				// In mode "20", the IDs and names from the bean go back to the caller as RESULT_OK
				// extras.
				if(mLocationFrom.equalsIgnoreCase("20")){
					Intent backToSignupIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString(JDConstants.cityID, bean.getCityID());
					bundle.putString(JDConstants.countryID, bean.getCountryID());
					bundle.putString(JDConstants.stateID, bean.getStateID());
					bundle.putString(JDConstants.locationID, bean.getAddressID());
					bundle.putString(JDConstants.cityName, bean.getCity());
					bundle.putString(JDConstants.countryName, bean.getCountry());
					bundle.putString(JDConstants.stateName, bean.getState());
					bundle.putString(JDConstants.locationName, bean.getAddress());
					backToSignupIntent.putExtras(bundle);
					setResult(RESULT_OK,	backToSignupIntent);
					finish();
				}else{
					Intent intent = new Intent(NewLocationActivity.this, TabActivity.class);
					// CLEAR_TOP brings an existing TabActivity forward and removes the activities
					// above it. finish() then closes this one as well.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}}}}
		
	/**
	 * This method rebuilds the state picker dialog from the state list
	 */
	private void setStateAdapter() {
		
		// Skipped for a null or empty list, so an existing dialog stays in place.
		if(mStateList!=null&&mStateList.size()>0){
			try{
				// The old dialog is dropped so that setStateDialog builds a new one from the
				// current list.
				mStateDialog = null;
				setStateDialog(mStateList);
				// Sets the country to "India" with ID "1" whenever states load. This is the only
				// assignment to mCountryIDString after its initial "".
				mCountryString = "India";
				mCountryIDString = "1";
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
	/**
	 * Records whether any cities exist and pre-selects the one equal to mCityString, setting
	 * mCityIDString. Only when it builds a new dialog does it fetch areas for a matched city.
	 */
	private void setCityDialog(ArrayList<IdValueBean> mCityList){
		isCitiesAvailable = false;
		if(mCityList!=null){
			if(mCityList.size()>0)
				isCitiesAvailable = true;
			else
				isCitiesAvailable = false;
			// Kept parallel to mCityList, so index i names the same city in both lists.
			final ArrayList<String> name = new ArrayList<String>();
			int selection = -1;
			for (int i = 0; i < mCityList.size(); i++) {
				name.add(mCityList.get(i).getValue());
				// With duplicate names, the last match wins for both the selection and the ID.
				if (mCityString!=null&&name.get(i).equals(mCityString)) {
					mCityTextDemo.setText(mCityString);
					selection = i;
					mCityIDString = mCityList.get(selection).getId();
					mCityTextDemo.setText(mCityString);
				}
			}			
			try{
				// The dialog is built only when mCityDialog is null. getCityList and the state
				// click null it first whenever the city list changes.
				if(mCityDialog==null){
					mCityDialog = new Dialog(this);
					mCityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view = getLayoutInflater().inflate(R.layout.location_picker_dialog, null);
					final EditText locationCity = (EditText) view.findViewById(R.id.location_search);
					locationCity.setHint(R.string.extract_city);
					locationCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// Done or Enter only hides the keyboard. Filtering already happens as
							// the user types.
							boolean handled = false;
							if (actionId == EditorInfo.IME_ACTION_DONE
									|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								JDUtilityFunctions.hideKeyboard(NewLocationActivity.this); 
								handled = true;
							}
							return handled;
						}
					});
					final ListView cityListView = (ListView) view.findViewById(R.id.location_header_listview);
					LocationAdapter adapter = new LocationAdapter(this,	name);
					cityListView.setAdapter(adapter);
					locationCity.addTextChangedListener(new TextWatcher(){
	
						@Override
						public void afterTextChanged(Editable s) {
	
						}
	
						@Override
						public void beforeTextChanged(CharSequence s,int start, int count, int after) {
	
						}
	
						@Override
						public void onTextChanged(CharSequence cs,int start, int before, int count) {
	
							// Keeps names at least as long as the query that contain it, ignoring
							// case; for example, "pu" keeps "Pune" and "Kanpur". A fresh adapter
							// is set on each keystroke, so click positions refer to the filtered
							// list.
							final int textlength = cs.length();
							ArrayList<String> tempArrayList = new ArrayList<String>();
							for(String c : name){
								if (textlength <= c.length()) {
									if(c.toLowerCase().contains(cs.toString().toLowerCase())){
										tempArrayList.add(c);
									}
								}
							}
							LocationAdapter adapter = new LocationAdapter(NewLocationActivity.this, tempArrayList);
							cityListView.setAdapter(adapter);
						}
	
					});
					TextView stateText = (TextView) view.findViewById(R.id.location_header_text);
					stateText.setText("City");
					final ImageView crossImage = (ImageView) view.findViewById(R.id.location_header_cross);
					// A selection of -1 means no city matched mCityString.
					cityListView.setSelection(selection);
					cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							mCityDialog.dismiss();
							if(NetworkUtils.isNetworkAvailable(NewLocationActivity.this)){
								if(mCityList!=null&&mCityList.size()>0){
									// Choosing a city clears the area choice before the new area
									// list is fetched.
									mAreaString = "";
									mAreaIDString = "";
									mAreaTextDemo.setText(mAreaString);
									LocationAdapter adpt = (LocationAdapter) cityListView.getAdapter();
									// The position indexes whichever adapter is on the list now,
									// which may be filtered. The name is therefore read from that
									// adapter and matched back to mCityList for its ID.
									String selectedCityState = ((ArrayList<String>)adpt.getArrayList()).get(position);
									for (int i = 0; i < mCityList.size(); i++) {
										if (mCityList.get(i).getValue().equals(selectedCityState)) {
											mCityString = mCityList.get(i).getValue();
											mCityIDString = mCityList.get(i).getId();
											break;
										}
									}
									mCityTextDemo.setText(mCityString);
									// Clearing the search text fires onTextChanged with an empty
									// query, which puts the full list back for the next opening.
									locationCity.setText("");
									getAreaList();
								}
							}else{
								JDUtilityFunctions.showMsgDialog(NewLocationActivity.this,
										getResources().getString(R.string.app_name),
										getResources().getString(R.string.no_internet));
							}
						}
					});
					crossImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCityDialog.dismiss();
						}
					});
				mCityDialog.setContentView(view);
				mCityDialog.setCancelable(true);
				mCityDialog.setCanceledOnTouchOutside(true);
				// Areas are fetched only on this first build and only with a matched city. This is
				// how a restored address chains from city to area.
				if(selection!=-1)
					getAreaList();
				}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		
	}
	
	/**
	 * Null means the matching list has not arrived or has been invalidated by a higher-level
	 * choice. onClick relies on this to choose between showing the picker and showing a prompt.
	 */
	private Dialog mCityDialog=null,mAreasDialog=null,mStateDialog=null;
	/**
	 * Looks up areas by state and city names rather than IDs, then rebuilds the area dialog from
	 * the result.
	 */
	private void getAreaList() {
		if (JDUtilityFunctions.isNetworkAvailable(NewLocationActivity.this)) {
			JSONObject reqJsonObject = new JSONObject();
			try {
				reqJsonObject.put("stateName", mStateString);
				reqJsonObject.put("cityName", mCityString);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			new WebServiceAsynTask(NewLocationActivity.this,new CallBackListener() {
						@Override
						public void taskFailed(String result) {
							LogUtils.LOGD(TAG,result);
						}
						@Override
						public void taskCompleted(String result) {
							LogUtils.LOGD(TAG,result);
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("Success").equalsIgnoreCase("true")) {
									JSONArray resultArray = json.getJSONArray("Result");
									ArrayList<IdValueBean> mCityList = new ArrayList<IdValueBean>();
									if (resultArray != null&& resultArray.length() > 0) {
										for (int i = 0; i < resultArray.length(); i++) {
											IdValueBean bean = new IdValueBean();
											JSONObject countryJsonObject = resultArray
													.getJSONObject(i);
											bean.setId(countryJsonObject
													.getString("areaId"));
											bean.setValue(countryJsonObject
													.getString("areaName"));
											mCityList.add(bean);
										}
									}
									// Clearing mAreasDialog forces setAreaDialog to build from
									// this list. An empty list still arrives there and sets
									// isAreasAvailable to false.
									mAreasDialog = null;
									setAreaDialog(mCityList);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, "GetAreaForApp", reqJsonObject, true).execute();
		} else {
			new GetEmptyView(container, mParentLinearLayout,NewLocationActivity.this,GetEmptyView.NO_INTERNET_CONNECTION) {
				@Override
				public void onClickEmptyView(int viewID) {
					container.setVisibility(View.GONE);
					mParentLinearLayout
							.setVisibility(View.VISIBLE);
					getStateList();
				}
			};
		}
	
	}
	/**
	 * Builds the area picker like setCityDialog does for cities, but picking an area triggers no
	 * further request. It only sets mAreaString and mAreaIDString.
	 */
	private void setAreaDialog(ArrayList<IdValueBean> mAreaList){
		isAreasAvailable = false;
		if(mAreaList!=null){
			
			if(mAreaList.size()>0)
				isAreasAvailable = true;
			else
				isAreasAvailable = false;
			
			final ArrayList<String> name = new ArrayList<String>();
			int selection = -1;
			for (int i = 0; i < mAreaList.size(); i++) {
				name.add(mAreaList.get(i).getValue());
				// Pre-selects the area equal to mAreaString. With duplicate names, the last match
				// supplies the ID.
				if (mAreaString!=null&&name.get(i).equals(mAreaString)) {
					selection = i;
					mAreaIDString = mAreaList.get(selection).getId();
					mAreaTextDemo.setText(mAreaString);
				}
			}			
			try{
				// Built only when null; getAreaList nulls it before each new list.
				if(mAreasDialog==null){
					mAreasDialog = new Dialog(this);
					mAreasDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view = getLayoutInflater().inflate(R.layout.location_picker_dialog, null);
					final EditText locationArea = (EditText) view.findViewById(R.id.location_search);
					locationArea.setHint(R.string.extract_area);
					locationArea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							if (actionId == EditorInfo.IME_ACTION_DONE
									|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								JDUtilityFunctions.hideKeyboard(NewLocationActivity.this); 
								handled = true;
							}
							return handled;
						}
					});
					final ListView areaListView = (ListView) view.findViewById(R.id.location_header_listview);
					LocationAdapter adapter = new LocationAdapter(this,	name);
					areaListView.setAdapter(adapter);
					TextView stateText = (TextView) view.findViewById(R.id.location_header_text);
					stateText.setText("Area");
					final ImageView crossImage = (ImageView) view.findViewById(R.id.location_header_cross);
					areaListView.setSelection(selection);
					locationArea.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence cs, int start,
								int before, int count) {

							final int textlength = cs.length();
							ArrayList<String> tempArrayList = new ArrayList<String>();
							for (String c : name) {
								if (textlength <= c.length()) {
									if (c.toLowerCase().contains(
											cs.toString().toLowerCase())) {
										tempArrayList.add(c);
									}
								}
							}
							LocationAdapter adapter = new LocationAdapter(
									NewLocationActivity.this, tempArrayList);
							areaListView.setAdapter(adapter);
						}

					});
					// The item listener is set after the search watcher here, unlike the city
					// dialog, but both act on whichever adapter is current at click time.
					areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							mAreasDialog.dismiss();
							if(NetworkUtils.isNetworkAvailable(NewLocationActivity.this)){
								if(mAreaList!=null&&mAreaList.size()>0){
									LocationAdapter adpt = (LocationAdapter) areaListView.getAdapter();
									// Reads the name from the current, possibly filtered, adapter
									// and matches it back to mAreaList for the ID.
									String selectedArea = ((ArrayList<String>)adpt.getArrayList()).get(position);
									for (int i = 0; i < mAreaList.size(); i++) {
										if (mAreaList.get(i).getValue().equals(selectedArea)) {
											mAreaString = mAreaList.get(i).getValue();
											mAreaIDString = mAreaList.get(i).getId();
											break;
										}
									}
									mAreaTextDemo.setText(mAreaString);
									// Clearing the search text restores the full area list for the
									// next opening.
									locationArea.setText("");
								}
							}else{
								JDUtilityFunctions.showMsgDialog(NewLocationActivity.this,
										getResources().getString(R.string.app_name),
										getResources().getString(R.string.no_internet));
							}
						}
					});
					crossImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mAreasDialog.dismiss();
						}
					});
				mAreasDialog.setContentView(view);
				mAreasDialog.setCancelable(true);
				mAreasDialog.setCanceledOnTouchOutside(true);
				}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		
	}
	
	/**
	 * Shows the state picker and, when mStateString matches an entry, sets mStateIDString and
	 * fetches that state's cities.
	 */
	private void setStateDialog(List<IdValueBean> mList){
		if(mList!=null){
			// The given list becomes mStateList, so the click handler later looks up IDs in the
			// same list the names came from.
			mStateList = mList;
			final ArrayList<String> name = new ArrayList<String>();
			int selection = -1;
			for (int i = 0; i < mList.size(); i++) {
				name.add(mList.get(i).getValue());
				// Pre-selects the state equal to mStateString. The last equal name wins for the
				// selection and the ID.
				if (mStateString!=null&&name.get(i).equals(mStateString)) {
					selection = i;
					mStateIDString = mStateList.get(selection).getId();
					mStateTextDemo.setText(mStateString);
				}
			}			
			try{
				if(mStateDialog==null){
					mStateDialog = new Dialog(this);
					mStateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view = getLayoutInflater().inflate(R.layout.location_picker_dialog, null);
					final EditText locationState = (EditText) view.findViewById(R.id.location_search);
					locationState.setHint(R.string.extract_state);
					locationState.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							if (actionId == EditorInfo.IME_ACTION_DONE
									|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								JDUtilityFunctions.hideKeyboard(NewLocationActivity.this); 
								handled = true;
							}
							return handled;
						}
					});
					TextView stateText = (TextView) view.findViewById(R.id.location_header_text);
					stateText.setText("State");
					final ImageView crossImage = (ImageView) view.findViewById(R.id.location_header_cross);
					final ListView stateListView = (ListView) view.findViewById(R.id.location_header_listview);
					LocationAdapter adapter = new LocationAdapter(this,	name);
					stateListView.setAdapter(adapter);
					stateListView.setSelection(selection);
					locationState.addTextChangedListener(new TextWatcher(){
	
						@Override
						public void afterTextChanged(Editable s) {
	
						}
	
						@Override
						public void beforeTextChanged(CharSequence s,int start, int count, int after) {
	
						}
	
						@Override
						public void onTextChanged(CharSequence cs,int start, int before, int count) {
	
							final int textlength = cs.length();
							ArrayList<String> tempArrayList = new ArrayList<String>();
							for(String c : name){
								if (textlength <= c.length()) {
									if(c.toLowerCase().contains(cs.toString().toLowerCase())){
										tempArrayList.add(c);
									}
								}
							}
							LocationAdapter adapter = new LocationAdapter(NewLocationActivity.this, tempArrayList);
							stateListView.setAdapter(adapter);
						}
	
					});
					stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							mStateDialog.dismiss();
							if(NetworkUtils.isNetworkAvailable(NewLocationActivity.this)){
								// Picking a state clears the city and area choices. It also drops
								// both dependent dialogs, so onClick prompts for the missing level
								// until new lists arrive.
								if(mStateList!=null){
									mCityString = "";
									mCityIDString = "";
									mCityTextDemo.setText(mCityString);
									mAreaString = "";
									mAreaIDString = "";
									mAreaTextDemo.setText(mAreaString);
									LocationAdapter adpt = (LocationAdapter) stateListView.getAdapter();
									String selectedCityState = ((ArrayList<String>)adpt.getArrayList()).get(position);
									for (int i = 0; i < mStateList.size(); i++) {
										if (mStateList.get(i).getValue().equals(selectedCityState)) {
											// position is moved to the index in mStateList so that
											// getCityList receives the matching ID. If no name
											// matched, it keeps the filtered position.
											position = i;
											mStateString = mStateList.get(i).getValue();
											mStateIDString = mStateList.get(i).getId();
											break;
										}
									}
									mStateTextDemo.setText(mStateString);
									locationState.setText("");
									mAreasDialog = null;
									mCityDialog = null;
									// The city request uses the ID from mStateList, not from the
									// filtered adapter.
									getCityList(mStateList.get(position).getId());
								}
							}else{
								JDUtilityFunctions.showMsgDialog(NewLocationActivity.this,
										getResources().getString(R.string.app_name),
										getResources().getString(R.string.no_internet));
							}
						}
	
	
					});
					crossImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mStateDialog.dismiss();
						}
					});
				mStateDialog.setContentView(view);
				
				}
				// Runs on every call, not only on the first build. Whenever mStateString matches,
				// the cities for that state are fetched again.
				if(selection!=-1)
					getCityList(mStateList.get(selection).getId());
			}catch(Exception e){
			e.printStackTrace();
		}}		
	}
	/**
	 * Fallback used when reverse geocoding fails or returns too few parts. It first removes any
	 * entry stored with country ID "DDDDEFAULT", then inserts a fixed address carrying that ID
	 * through insertAddress.
	 */
	private void setDefaultNCRBean() {
		try {
			AddressBean addressBean = new AddressBean();
			addressBean.setLat("28.613939");
			addressBean.setLon("77.209021");         
			addressBean.setAddress("India gate");
			addressBean.setCity("Delhi/NCR");
			addressBean.setState("New delhi");
			addressBean.setCountry("India");
			addressBean.setCountryID("DDDDEFAULT");
			// Removing the earlier fallback first keeps repeated failures from adding more than
			// one entry with this ID.
			mDbHelper.removeNCRAddress("DDDDEFAULT");
			insertAddress(addressBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Plain string list adapter. getItem returns null and getItemId returns 0, so click handlers
	 * read names through getArrayList instead.
	 */
	class LocationAdapter extends BaseAdapter {
		ViewHolder holder = null;
		Context context;
		ArrayList<String> arrayList;

		public LocationAdapter(Context context, ArrayList<String> arrayList) {

			this.context = context;
			this.arrayList = arrayList;

		}
		/**
		 * Returns the exact list this adapter shows, which may be a filtered copy, so positions
		 * from a click index into it directly.
		 */
		public ArrayList<String> getArrayList(){
			return this.arrayList;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses recycled row views through the tag, inflating the platform single-text row
			// only when no view is offered.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater =(LayoutInflater)	NewLocationActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(android.R.layout.simple_list_item_1,
						parent, false);
				holder.textView = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView.setText(arrayList.get(position));
			return convertView;
		}
		class ViewHolder {
			TextView textView;
		}

	}


	/**
	 * Sits between saving and insertAddress. doInBackground returns true, so onPostExecute takes
	 * the insert branch on the main thread.
	 */
	private class UpdateLatLong extends AsyncTask<Void, String, Boolean> {
		private AddressBean mBean;
		private String mAddress;
		/**
		 * Joins address, city, state, country and zip with commas into mAddress. Null parts appear
		 * as "null" through string concatenation.
		 */
		public UpdateLatLong(AddressBean bean){
			mBean = bean;
			mAddress = bean.getAddress() + ","+
			bean.getCity() + ","+
			bean.getState() + ","+
			bean.getCountry() + ","+
			bean.getZip();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try{
				if(result){
					// The bean gets fixed coordinate strings here. Neither the GPS fix nor
					// mAddress is used before the insert.
					mBean.setLat("28.613939");
					mBean.setLon("77.20902");
					insertAddress(mBean);
				}else{
					LogUtils.LOGD(TAG, "invalid address");
				}
			}catch(Exception e){
				e.printStackTrace();	
			}
	    }
	}

}
