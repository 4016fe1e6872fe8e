/*
 * Lets the user pick a state, city and area from lists fetched from the server, or take the
 * device's current position, and saves the result as an address through AddressDbHelper. onCreate
 * starts GPS, builds the views, attaches the three spinner listeners and requests the state list.
 * Choosing a state fetches its cities, and choosing a city fetches its areas; each response
 * rebuilds the next spinner's adapter. Confirming goes through showCartClearDialog, which may
 * empty the cart and remove stored addresses before it dispatches by name to getAddress or
 * manageCurrentAddress. getAddress geocodes the chosen text in UpdateLatLong, and insertAddress
 * stores it and then returns to the caller or opens TabActivity.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.fendetix.adapter.MySpinnerAdapter;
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
import com.fendetix.utils.NoDefaultSpinner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to manage location of user after setting it's location
 * 
 */
public class SetLocationActivity extends BaseActivity implements View.OnClickListener, CustomActionBar.ActionBarCallbacks {

    private TextView mShowRestaurantTextView;
    private TextView mCityTextDemo;
    private TextView mLocationTextDemo;
    private TextView mStateTextDemo;
    /**
     * Display names of the current selection. They feed getAddress, getLocationList and the
     * preselection lookups in the set...Adapter methods, so each spinner listener keeps them in
     * step with the visible TextViews.
     */
    private String mStateString = "";
    private String mCityString = "";
    private String mLocationString = "";
    /**
     * Server ids matching the names above; getAddress copies them into the bean it saves. The city
     * listener clears the location id on every new city, so an area id from the previous city is
     * never paired with the new one.
     */
    private String mStateIDString = "";
    private String mCityIDString = "";
    private String mLocationIDString = "";
    private LinearLayout mHereLinearLayout;
    private ProgressDialog mProgressDialog;
    /**
     * These two views are what GetEmptyView is given; every retry handler hides container and
     * shows mParentRelativeLayout again before it reloads.
     */
    private LinearLayout mParentRelativeLayout;
    private LinearLayout container;
    private GetLatLongFromGPS mGpsObject;
    /**
     * The three lists stay null until their first successful response. Each spinner's position
     * indexes its list directly, because every adapter is built from the list in the same order.
     */
    private List<IdValueBean> mStateList;
    private NoDefaultSpinner mStateSpinner;
    private List<IdValueBean> mCityList;
    private NoDefaultSpinner mCitySpinner;
    private List<IdValueBean> mLocationList;
    private NoDefaultSpinner mLocationSpinner;
    /**
     * Id of the last chosen state, set by the state listener and passed to getCityList as the
     * search word.
     */
    private String mStateId;
    /**
     * Last GPS reading taken by manageCurrentAddress; createCurrentAddressBean copies these into
     * the bean as strings when the reverse-geocode result arrives.
     */
    private double latitude;
    private double longitude;
    private AddressBean address;
    /**
     * Last area text passed to getAddress; setLocation writes it back into the location TextView
     * when it is non-empty.
     */
    private String mLocation;
    private AddressDbHelper mDbHelper;
    private CustomActionBar mCustomActionbar;
    private static final String TAG = LogUtils.makeLogTag(SetLocationActivity.class);
    /**
     * Read from the "address.screen.caller" extra. insertAddress only navigates or returns a
     * result when this is 0; with any other value the address is saved and the screen stays open.
     */
    private int isFromCart = 0;
    /**
     * Caller tag read from the JDConstants.LOCATION_FROM extra. The value "20" changes the confirm
     * button's text and makes insertAddress hand the chosen address back through setResult instead
     * of opening TabActivity.
     */
    private String mLocationFrom = "";

    /**
     * The order of steps matters. The action bar must exist before initializeUI calls
     * updateActionBar on it, and the views from initializeUI must exist before the listeners are
     * attached and before the saved address is written into them. getCountryList only starts a
     * request; the state adapter is filled later, in its callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_location_finder);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLocationFrom = bundle.getString(JDConstants.LOCATION_FROM, "");
        }

        mDbHelper = new AddressDbHelper(this);
        // Null when no default address is stored. The three TextViews then start empty, and
        // validateInputFieldsForLocationSave fails until the user picks values.
        address = mDbHelper.getDefaultAddress();

        try {
            // A missing extra gives the default 0; any exception here is only printed, and
            // isFromCart keeps 0.
            isFromCart = getIntent().getIntExtra("address.screen.caller", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setCustomActionBar();

        mGpsObject = new GetLatLongFromGPS(SetLocationActivity.this);
        mGpsObject.startGPS();
        initializeUI();
        getCountryList();
        manageStateSpinner();
        manageCitySpinner();
        manageLocationSpinner();
        // Prefills the selection from the stored default. setStateAdapter later compares state
        // names against mStateString to preselect the matching entry, and the default's address
        // text fills the location slot.
        if (address != null) {
            mStateString = address.getState();
            mCityString = address.getCity();
            mLocationString = address.getAddress();

            mStateTextDemo.setText(mStateString);
            mCityTextDemo.setText(mCityString);
            mLocationTextDemo.setText(mLocationString);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen in BaseActivity's static mBaseActivity field on every resume, so the
        // field points at whichever screen resumed most recently.
        BaseActivity.mBaseActivity = SetLocationActivity.this;
        // Listening stops on pause, so it starts again here.
        if (mGpsObject != null) {
            mGpsObject.startGPS();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // GPS listening starts in onCreate and onResume. This stops it whenever the screen is paused.
        try {
            if (mGpsObject != null) {
                mGpsObject.stopLocationListening();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the bar's standard content with the CustomActionBar view and turns off logo, title,
     * home and up. getActionBar() is dereferenced without a check, so the theme must provide an
     * action bar.
     */
    @Override
    public void setCustomActionBar() {
        mCustomActionbar = new CustomActionBar(SetLocationActivity.this);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
    }

    public CustomActionBar getCustomActionbar() {
        return mCustomActionbar;
    }

    /**
     * The three "demo" TextViews are what the user taps. Each tap opens a hidden NoDefaultSpinner
     * with performClick, and that spinner's listener writes the chosen value back into the
     * TextView.
     */
    @Override
    public void initializeUI() {
        getCustomActionbar().updateActionBar("Location", 3, this);
        mStateTextDemo = (TextView) findViewById(R.id.activity_location_finder_state_spinner_demo);
        mCityTextDemo = (TextView) findViewById(R.id.activity_location_finder_city_spinner_demo);
        mLocationTextDemo = (TextView) findViewById(R.id.activity_location_finder_location_spinner_demo);
        mStateSpinner = (NoDefaultSpinner) findViewById(R.id.activity_location_finder_state_spinner);
        mCitySpinner = (NoDefaultSpinner) findViewById(R.id.activity_location_finder_city_spinner);
        mLocationSpinner = (NoDefaultSpinner) findViewById(R.id.activity_location_finder_location_spinner);
        mShowRestaurantTextView = (TextView) findViewById(R.id.activity_location_finder_text_show_restaurant);
        // This matches insertAddress, which returns the address to the caller instead of opening
        // TabActivity when LOCATION_FROM is "20".
        if (mLocationFrom.equalsIgnoreCase("20")) {
            mShowRestaurantTextView.setText(getString(R.string.use_this_loc));
        }
        mHereLinearLayout = (LinearLayout) findViewById(R.id.activity_location_finder_linear_here);
        container = (LinearLayout) findViewById(R.id.container);
        mParentRelativeLayout = (LinearLayout) findViewById(R.id.activity_location_finder_parent_relative);
        // The dialog cannot be cancelled, so it blocks input until createCurrentAddressBean, the
        // reverse-geocode failure callback or UpdateLatLong.onPostExecute dismisses it.
        mProgressDialog = new ProgressDialog(SetLocationActivity.this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getResources().getString(R.string.label_loading));

        mShowRestaurantTextView.setOnClickListener(SetLocationActivity.this);
        mCityTextDemo.setOnClickListener(SetLocationActivity.this);
        mStateTextDemo.setOnClickListener(SetLocationActivity.this);
        mLocationTextDemo.setOnClickListener(SetLocationActivity.this);
        mHereLinearLayout.setOnClickListener(SetLocationActivity.this);
    }

    /**
     * The GPS provider status is read on every click but used only by the two "here" branches. The
     * whole body is inside a try, so an exception in any branch is only printed.
     */
    @Override
    public void onClick(View v) {

        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            switch (v.getId()) {

            case R.id.activity_location_finder_state_spinner_demo:
                // Opens the state spinner and clears the area text, because an area belongs to the
                // state chosen before.
                mStateSpinner.performClick();
                mLocationTextDemo.setText("");
                break;
            case R.id.activity_location_finder_city_spinner_demo:
                // A city can only be picked once the state text is non-blank and the city list has
                // entries; otherwise a message dialog explains which step is missing.
                if (mStateTextDemo.getText().toString().trim().equalsIgnoreCase("")) {
                    JDUtilityFunctions.showOnlyMesageDialogwithOkButton(SetLocationActivity.this, getString(R.string.app_name), "Please select state first");
                } else if (mCityList.size() > 0) {
                    mCitySpinner.performClick();
                } else {
                    JDUtilityFunctions.showOnlyMesageDialogwithOkButton(SetLocationActivity.this, getString(R.string.app_name), getString(R.string.no_data_available));
                }

                break;
            case R.id.activity_location_finder_text_show_restaurant:
                // Proceeds only when all three TextViews pass validation. "getAddress" names the
                // branch that manageDialogOptionSelection runs after any cart confirmation.
                if (validateInputFieldsForLocationSave()) {
                    showCartClearDialog("getAddress", "");
                }
                break;
            case R.id.activity_location_finder_text_here:
                // With GPS on, the current-position flow runs after the cart check; with it off,
                // the settings prompt is shown first.
                if (statusOfGPS) {
                    showCartClearDialog("manageCurrentAddress", "");
                } else {
                    showGpsDialog();
                }
                break;
            case R.id.activity_location_finder_linear_here:
                // Same handling as the text branch above; this layout is the view that
                // initializeUI registers for clicks.
                if (statusOfGPS) {
                    showCartClearDialog("manageCurrentAddress", "");
                } else {
                    showGpsDialog();
                }
                break;
            case R.id.activity_location_finder_text_skip:
                // Skip stores the fixed fallback address only when no default exists yet. When one
                // exists, the screen just closes.
                AddressDbHelper addressDbHelper = new AddressDbHelper(SetLocationActivity.this);
                AddressBean defaultAddress = addressDbHelper.getDefaultAddress();
                if (defaultAddress == null) {
                    setDefaultNCRBean();
                } else {
                    finish();
                }

                break;
            case R.id.activity_location_finder_location_spinner_demo:
                // Same rule one level down: the city text must be filled and the area list
                // non-empty before the area spinner opens.
                if (mCityTextDemo.getText().toString().trim().equalsIgnoreCase("")) {
                    JDUtilityFunctions.showOnlyMesageDialogwithOkButton(SetLocationActivity.this, getString(R.string.app_name), "Please select city first");
                } else if (mLocationList.size() > 0) {
                    mLocationSpinner.performClick();
                } else {
                    JDUtilityFunctions.showOnlyMesageDialogwithOkButton(SetLocationActivity.this, getString(R.string.app_name), getString(R.string.no_data_available));
                }

                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method to Open GPS setting
     */
    private void showGpsDialog() {
        // Builds the prompt on a light dialog theme and makes it non-cancelable. Settings opens
        // the system location settings. Cancel still starts the current-address flow, which then
        // reads whatever coordinates mGpsObject currently holds.
        Context context = new ContextThemeWrapper(SetLocationActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        AlertDialog.Builder daliog = new AlertDialog.Builder(context).setTitle(getString(R.string.app_name))
                .setIcon(getResources().getDrawable(R.drawable.app_icon)).setMessage("Please Turn On GPS from Settings").setCancelable(false)
                .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCartClearDialog("manageCurrentAddress", "");
                    }
                });
        daliog.show();
    }

    /**
     * Method to Set current location
     */
    private void manageCurrentAddress() {
        // Takes the last coordinates from mGpsObject and resolves them to an address with
        // GetLatLongAsyncTask.
        latitude = mGpsObject.getLatitude();
        longitude = mGpsObject.getLongitude();
        // Dismissed in createCurrentAddressBean on both its success and exception paths, and on
        // failure.
        mProgressDialog.show();
        // On success the JSON goes to createCurrentAddressBean. On failure the progress dialog is
        // dismissed and a connectivity message is shown, with the selection left unchanged.
        new GetLatLongAsyncTask(SetLocationActivity.this, "", new LocationInterface() {

            @Override
            public void onSuccess(JSONObject jobj) {
                createCurrentAddressBean(jobj);

            }

            @Override
            public void onFailure() {
                mProgressDialog.dismiss();
                JDUtilityFunctions.showMsgDialog(SetLocationActivity.this, getResources().getString(R.string.app_name),
                        "Check your internet connection and try again");
            }
        }, latitude, longitude, false).execute();

    }

    // Method for getting current location bean
    private void createCurrentAddressBean(JSONObject jobj) {

        // Splits the first result's formatted_address on commas and reads it from the end: the
        // second-to-last part is the state, the third-to-last is the city, and everything before
        // them, rejoined with commas, becomes the street part. For example, "12 Main Rd, Sector 5,
        // Noida, Uttar Pradesh 201301, India" has five parts, which give state "Uttar Pradesh",
        // city "Noida" and street "12 Main Rd, Sector 5".
        try {
            AddressBean bean = new AddressBean();
            JSONObject jsonobj_1 = jobj.getJSONArray("results").getJSONObject(0);
            bean.setLat("" + latitude);
            bean.setLon("" + longitude);
            String locationString = jsonobj_1.getString("formatted_address");
            System.out.println("" + locationString);
            String[] locationStrArr = locationString.split(",");
            // At least four parts are needed, so that state, city and one or more street parts
            // exist. Shorter results fall back to setDefaultNCRBean.
            if (locationStrArr.length > 3) {
                String state = locationStrArr[locationStrArr.length - 2];
                // drops the trailing postal code, if any, from the state part
                state = state.replaceFirst("\\s*\\d+\\s*$", "");
                bean.setCountry("India");
                bean.setState(state.trim());
                bean.setCity(locationStrArr[locationStrArr.length - 3].trim());
                String strloc = "";
                for (int i = 0; i < locationStrArr.length - 3; i++) {

                    strloc = strloc + locationStrArr[i];
                    // Commas go only between street parts; the last one, at index length-4, gets
                    // none.
                    if (i < locationStrArr.length - 4) {
                        strloc = strloc + ",";
                    }

                }
                bean.setAddress(strloc);
                // The bean is tagged "CCCCURENT", and that tag is passed to removeCurrentAddress.
                // The parsed state and city go into the TextViews and selection fields, while the
                // area is cleared so the user picks one before confirming.
                bean.setCountryID("CCCCURENT");
                mDbHelper.removeCurrentAddress("CCCCURENT");
                mStateTextDemo.setText(bean.getState());
                mCityTextDemo.setText(bean.getCity());
                mLocationTextDemo.setText("");
                mLocationString = "";
                mStateString = bean.getState();
                mCityString = bean.getCity();
                // Rebuilds the state spinner and preselects the parsed state. When the spinner
                // reports that selection, the state listener reloads cities, and setCityAdapter
                // preselects mCityString because the state listener does not clear it.
                setStateAdapter();
            } else {
                setDefaultNCRBean();
            }

            // Dismissal follows both branches. The catch also dismisses, for example when
            // "results" is empty and getJSONObject(0) throws; it then stores the fallback address.
            mProgressDialog.dismiss();

        } catch (Exception e) {
            mProgressDialog.dismiss();
            e.printStackTrace();
            setDefaultNCRBean();
        }
    }

    /**
     * Builds a fixed fallback address tagged with country id "DDDDEFAULT", passes that tag to
     * removeNCRAddress and saves the bean through insertAddress. Whether insertAddress then
     * navigates still depends on the three TextViews passing validation.
     */
    private void setDefaultNCRBean() {
        try {
            AddressBean bean = new AddressBean();
            bean.setLat("28.613939");
            bean.setLon("77.209021");
            bean.setAddress("India gate");
            bean.setCity("Delhi/NCR");
            bean.setState("New delhi");
            bean.setCountry("India");
            bean.setCountryID("DDDDEFAULT");
            mDbHelper.removeNCRAddress("DDDDEFAULT");
            insertAddress(bean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertAddress(AddressBean bean) {
        // A return of -1 means the insert failed, and the screen closes without setting a result.
        if (mDbHelper.insertAddress(bean) == -1) {
            LogUtils.LOGD(TAG, "error occured while inserting new address");
            finish();
        } else {
            // On success, navigation needs both isFromCart 0 and valid TextViews. With
            // LOCATION_FROM "20", the ids and names go back as RESULT_OK extras; otherwise
            // TabActivity is opened. In every other case the address is saved and the screen stays
            // open.
            if (isFromCart == 0) {
                LogUtils.LOGD(TAG, "new address stored in database");
                if (validateInputFieldsForLocationSave()) {
                    if (mLocationFrom.equalsIgnoreCase("20")) {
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
                        setResult(RESULT_OK, backToSignupIntent);
                        finish();
                    } else {
                        Intent intent = new Intent(SetLocationActivity.this, TabActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                        // TabActivity in the task, and finish() removes this screen as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                }
            }

        }
    }

    /**
     * Checks the cart before the location changes. With no default address, or with an empty cart,
     * the named action runs at once. With items in the cart, a confirmation dialog appears; on OK,
     * all stored addresses are removed and the cart is emptied before the action runs, and on
     * cancel nothing happens.
     */
    private void showCartClearDialog(final String functionName, String option) {
        final CartDao cartDao = new CartDao(this);
        boolean hasdata = cartDao.checkIfCartHasItems();
        final AddressDbHelper addressDbHelper = new AddressDbHelper(SetLocationActivity.this);
        AddressBean defaultAddress = addressDbHelper.getDefaultAddress();
        if (defaultAddress == null) {
            manageDialogOptionSelection(functionName);
        } else {
            if (hasdata) {
                CallBackListener callBackListener = new CallBackListener() {

                    @Override
                    public void taskFailed(String bundle) {

                    }

                    @Override
                    public void taskCompleted(String bundle) {
                        try {
                            mDbHelper.removeAllAddress();
                            cartDao.deleteAllProductFromCart();
                            manageDialogOptionSelection(functionName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                JDUtilityFunctions.createCustomOKCancelDialog(getString(R.string.label_confirm_changeplace), callBackListener, SetLocationActivity.this, 2);
            } else {
                manageDialogOptionSelection(functionName);
            }

        }
    }

    // methods for dialog selection
    private void manageDialogOptionSelection(final String functionName) {

        // Matches the action name case-insensitively; an unknown name does nothing. The area comes
        // from the location TextView, while city and state come from the tracked name fields.
        if (functionName.equalsIgnoreCase("getAddress")) {
            getAddress(mLocationTextDemo.getText().toString().trim(), mCityString, mStateString);
        } else if (functionName.equalsIgnoreCase("manageCurrentAddress")) {
            manageCurrentAddress();
        } else if (functionName.equalsIgnoreCase("setDefaultNCRBean")) {
            setDefaultNCRBean();
        }
    }

    /**
     * Checks state, then city, then location, and skips the later checks once one fails; the
     * result is true only when all three pass.
     */
    private boolean validateInputFieldsForLocationSave() {
        boolean retvalue = false;
        retvalue = JDUtilityFunctions.validateInputFieldValue(mStateTextDemo, SetLocationActivity.this, R.string.enter_state);
        if (retvalue) {
            retvalue = JDUtilityFunctions.validateInputFieldValue(mCityTextDemo, SetLocationActivity.this, R.string.enter_city);
            if (retvalue) {
                retvalue = JDUtilityFunctions.validateInputFieldValue(mLocationTextDemo, SetLocationActivity.this, R.string.enter_location);
            }
        }

        return retvalue;
    }

    // Method for getting location bean
    private void getAddress(String address, String city, String state) {

        // Builds the bean from the current selection with country "India" and country id "1",
        // records the area in mLocation and passes the bean to getLatLong. Zip is not set here,
        // and the bean is stored only after geocoding succeeds.
        try {
            AddressBean bean = new AddressBean();
            bean.setAddress(address);
            mLocation = address;
            bean.setCity(city);
            bean.setCountry("India");
            bean.setState(state);
            bean.setCityID(mCityIDString);
            bean.setStateID(mStateIDString);
            bean.setAddressID(mLocationIDString);
            bean.setCountryID("1");
            // Getting latitude and longitude from address using URL
            getLatLong(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Setting and managing spinners
    private void manageStateSpinner() {
        // Picking a state clears the city text and requests that state's cities, then records the
        // state's name and id. The null check covers a selection reported before the first list
        // arrives.
        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (mStateList != null) {
                    mStateId = mStateList.get(position).getId();
                    mCityTextDemo.setText("");
                    getCityList(mStateId);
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
        // Picking a city clears the area name, id and text, then requests areas using the city and
        // state names rather than their ids. The size check guards against an empty list.
        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (mCityList != null && mCityList.size() > 0) {
                    mLocationString = "";
                    mLocationIDString = "";
                    mLocationTextDemo.setText("");
                    mCityString = mCityList.get(position).getValue();
                    mCityIDString = mCityList.get(position).getId();
                    getLocationList(mCityString, mStateString);
                    mCityTextDemo.setText(mCityString);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void manageLocationSpinner() {
        // Records the chosen area's name and id and shows the name. The guards against null and
        // empty lists match the other listeners.
        mLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (mLocationList != null && mLocationList.size() > 0) {

                    mLocationString = mLocationList.get(position).getValue();
                    mLocationIDString = mLocationList.get(position).getId();
                    mLocationTextDemo.setText(mLocationString);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the area adapter from the list's names and preselects the last entry whose name
     * matches mLocationString, ignoring case; with no match nothing is selected. A null or empty
     * list installs an empty adapter and keeps the TextView visible.
     */
    private void setLocationAdapter() {
        if (mLocationList != null && mLocationList.size() > 0) {
            int selection = -1;
            String[] locationName = new String[mLocationList.size()];
            for (int i = 0; i < mLocationList.size(); i++) {
                locationName[i] = mLocationList.get(i).getValue();
                if (mLocationList.get(i).getValue().equalsIgnoreCase(mLocationString)) {
                    selection = i;
                }
            }
            MySpinnerAdapter locationSpipnnerArrayAdapter = new MySpinnerAdapter(SetLocationActivity.this, locationName, getString(R.string.location_label));
            mLocationSpinner.setAdapter(locationSpipnnerArrayAdapter);
            if (selection != -1) {
                mLocationSpinner.setSelection(selection);
            }

        } else {
            mLocationTextDemo.setVisibility(View.VISIBLE);
            mLocationSpinner.setAdapter(new MySpinnerAdapter(SetLocationActivity.this, new String[0], getString(R.string.location_label)));
        }
    }

    /**
     * Same scheme for cities, matched against mCityString. This is what restores the city after a
     * GPS lookup or a saved default.
     */
    private void setCityAdapter() {
        if (mCityList != null && mCityList.size() > 0) {
            int selection = -1;
            String[] name = new String[mCityList.size()];
            for (int i = 0; i < mCityList.size(); i++) {
                name[i] = mCityList.get(i).getValue();
                if (mCityList.get(i).getValue().equalsIgnoreCase(mCityString)) {
                    selection = i;
                }
            }
            MySpinnerAdapter spinnerArrayAdapter = new MySpinnerAdapter(SetLocationActivity.this, name, getString(R.string.city_label));
            mCitySpinner.setAdapter(spinnerArrayAdapter);
            if (selection != -1) {
                mCitySpinner.setSelection(selection);
            }

        } else {
            mCityTextDemo.setVisibility(View.VISIBLE);
            mCitySpinner.setAdapter(new MySpinnerAdapter(SetLocationActivity.this, new String[0], getString(R.string.city_label)));
        }
    }

    /**
     * Same scheme for states, matched against mStateString.
     */
    private void setStateAdapter() {
        if (mStateList != null && mStateList.size() > 0) {
            int selection = -1;
            String[] name = new String[mStateList.size()];
            for (int i = 0; i < mStateList.size(); i++) {
                name[i] = mStateList.get(i).getValue();
                if (mStateList.get(i).getValue().equalsIgnoreCase(mStateString)) {
                    selection = i;
                }
            }
            MySpinnerAdapter spinnerArrayAdapter = new MySpinnerAdapter(SetLocationActivity.this, name, getString(R.string.state_label));
            mStateSpinner.setAdapter(spinnerArrayAdapter);
            if (selection != -1) {
                mStateSpinner.setSelection(selection);
            }

        } else {
            mStateTextDemo.setVisibility(View.VISIBLE);
            mStateSpinner.setAdapter(new MySpinnerAdapter(SetLocationActivity.this, new String[0], getString(R.string.state_label)));
        }

        // Once the city spinner has an adapter, it is emptied after every state rebuild, so cities
        // from the previous state cannot be picked until the state listener loads new ones.
        if (mCitySpinner.getAdapter() != null) {
            mCityTextDemo.setVisibility(View.VISIBLE);
            mStateTextDemo.setVisibility(View.VISIBLE);
            mCitySpinner.setAdapter(new MySpinnerAdapter(SetLocationActivity.this, new String[0], getString(R.string.city_label)));
        }

    }

    // Method for getting details from server and setting adapters
    private void getCountryList() {

        // Calls the "GetAllState" service with a new empty JSONObject and keeps only the entries
        // whose isActive is "true". Offline, GetEmptyView shows a no-connection view; tapping it
        // restores the layout and retries.
        if (JDUtilityFunctions.isNetworkAvailable(SetLocationActivity.this)) {

            JSONObject object = new JSONObject();
            try {
                // Refine search key value pair
                object.put("searchword", "0");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            new WebServiceAsynTask(SetLocationActivity.this, new CallBackListener() {

                @Override
                public void taskFailed(String bundle) {
                    LogUtils.LOGD(TAG, bundle);

                }

                @Override
                public void taskCompleted(String bundle) {
                    LogUtils.LOGD(TAG, bundle);
                    try {
                        JSONObject json = new JSONObject(bundle);
                        // When "Success" is not "true", or the JSON does not parse, mStateList
                        // keeps its previous value and the spinner is left as it was.
                        if (json.getString("Success").equalsIgnoreCase("true")) {
                            JSONArray resultArray = json.getJSONArray("Result");
                            mStateList = new ArrayList<IdValueBean>();
                            if (resultArray != null && resultArray.length() > 0) {
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject stateJsonObject = resultArray.getJSONObject(i);
                                    if (stateJsonObject.getString("isActive").equalsIgnoreCase("true")) {
                                        IdValueBean stateBean = new IdValueBean();
                                        stateBean.setId(stateJsonObject.getString("stateId"));
                                        stateBean.setValue(stateJsonObject.getString("stateName"));
                                        mStateList.add(stateBean);
                                    }
                                }

                                // The adapter is rebuilt only for a non-empty result array, so an
                                // empty reply replaces mStateList without touching the spinner.
                                setStateAdapter();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, "GetAllState", new JSONObject(), true).execute();

        } else {

            new GetEmptyView(container, mParentRelativeLayout, SetLocationActivity.this, GetEmptyView.NO_INTERNET_CONNECTION) {

                @Override
                public void onClickEmptyView(int type) {
                    container.setVisibility(View.GONE);
                    mParentRelativeLayout.setVisibility(View.VISIBLE);
                    getCountryList();
                }
            };
        }

    }

    // Method for getting details from server and setting adapters
    private void getCityList(String id) {

        // Sends the state id as "searchword" to "GetCity". Offline, the retry on the no-connection
        // view reloads the state list.
        if (JDUtilityFunctions.isNetworkAvailable(SetLocationActivity.this)) {

            JSONObject reqJsonObject = new JSONObject();
            try {
                reqJsonObject.put("searchword", id);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            new WebServiceAsynTask(SetLocationActivity.this, new CallBackListener() {

                @Override
                public void taskFailed(String bundle) {
                    LogUtils.LOGD(TAG, bundle);
                }

                @Override
                public void taskCompleted(String bundle) {
                    LogUtils.LOGD(TAG, bundle);

                    try {
                        JSONObject json = new JSONObject(bundle);
                        if (json.getString("Success").equalsIgnoreCase("true")) {
                            JSONArray resultArray = json.getJSONArray("Result");
                            mCityList = new ArrayList<IdValueBean>();
                            if (resultArray != null && resultArray.length() > 0) {
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject countryJsonObject = resultArray.getJSONObject(i);
                                    if (countryJsonObject.getString("isActive").equalsIgnoreCase("true")) {
                                        IdValueBean bean = new IdValueBean();
                                        bean.setId(countryJsonObject.getString("cityId"));
                                        bean.setValue(countryJsonObject.getString("cityName"));
                                        mCityList.add(bean);
                                    }
                                }

                            }
                            // Unlike the state handler, this runs even when the array is empty,
                            // and setCityAdapter then installs an empty adapter.
                            setCityAdapter();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, "GetCity", reqJsonObject, true).execute();

        } else {

            new GetEmptyView(container, mParentRelativeLayout, SetLocationActivity.this, GetEmptyView.NO_INTERNET_CONNECTION) {

                @Override
                public void onClickEmptyView(int type) {
                    container.setVisibility(View.GONE);
                    mParentRelativeLayout.setVisibility(View.VISIBLE);
                    getCountryList();
                }
            };
        }

    }

    // Method for getting details from server for location list and setting adapters
    private void getLocationList(String cityId, String stateid) {
        // The first argument is sent as "cityName" and the second as "stateName" to
        // "GetAreaForApp"; the city listener passes the two names.
        if (JDUtilityFunctions.isNetworkAvailable(SetLocationActivity.this)) {
            JSONObject reqJsonObject = new JSONObject();
            try {
                reqJsonObject.put("stateName", stateid);
                reqJsonObject.put("cityName", cityId);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            new WebServiceAsynTask(SetLocationActivity.this, new CallBackListener() {

                @Override
                public void taskFailed(String bundle) {
                    LogUtils.LOGD(TAG, bundle);
                }

                @Override
                public void taskCompleted(String bundle) {
                    LogUtils.LOGD(TAG, bundle);
                    try {
                        JSONObject json = new JSONObject(bundle);
                        if (json.getString("Success").equalsIgnoreCase("true")) {
                            JSONArray resultArray = json.getJSONArray("Result");
                            mLocationList = new ArrayList<IdValueBean>();
                            // Only a non-empty result array rebuilds the area adapter. After an
                            // empty reply, mLocationList is an empty list while the spinner keeps
                            // its old adapter.
                            if (resultArray.length() > 0) {
                                if (resultArray != null && resultArray.length() > 0) {
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject countryJsonObject = resultArray.getJSONObject(i);
                                        if (countryJsonObject.getString("isActive").equalsIgnoreCase("true")) {
                                            IdValueBean bean = new IdValueBean();
                                            bean.setId(countryJsonObject.getString("areaId"));
                                            bean.setValue(countryJsonObject.getString("areaName"));
                                            mLocationList.add(bean);
                                        }
                                    }

                                }
                                setLocationAdapter();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, "GetAreaForApp", reqJsonObject, true).execute();

        } else {

            new GetEmptyView(container, mParentRelativeLayout, SetLocationActivity.this, GetEmptyView.NO_INTERNET_CONNECTION) {

                @Override
                public void onClickEmptyView(int type) {
                    container.setVisibility(View.GONE);
                    mParentRelativeLayout.setVisibility(View.VISIBLE);
                    getCountryList();
                }
            };
        }

    }

    private void getLatLong(AddressBean defaultAddress) {

        // Starts geocoding only when a network is available. Otherwise the no-connection view
        // appears, its retry reloads the state list, and nothing is saved.
        if (JDUtilityFunctions.isNetworkAvailable(SetLocationActivity.this)) {
            new UpdateLatLong(defaultAddress).execute();
        } else {

            new GetEmptyView(container, mParentRelativeLayout, SetLocationActivity.this, GetEmptyView.NO_INTERNET_CONNECTION) {

                @Override
                public void onClickEmptyView(int type) {
                    container.setVisibility(View.GONE);
                    mParentRelativeLayout.setVisibility(View.VISIBLE);
                    getCountryList();
                }
            };
        }
    }

    /**
     * Geocodes the bean's address text. onPreExecute shows the progress dialog, doInBackground
     * fetches and parses the response, and onPostExecute dismisses the dialog and calls
     * insertAddress only on success. The coordinates are written into the same bean object that
     * was passed in.
     */
    private class UpdateLatLong extends AsyncTask<Void, String, Boolean> {

        private String mAddress = "";
        private String mUrl = "";
        private AddressBean mBean;

        public UpdateLatLong(AddressBean defaultAddress) {
            mBean = defaultAddress;
            // The query joins address, city, state, country and zip with commas in that order.
            mAddress = defaultAddress.getAddress() + "," + defaultAddress.getCity() + "," + defaultAddress.getState() + "," + defaultAddress.getCountry() + ","
                    + defaultAddress.getZip();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The query is URL-encoded as ISO-8859-1; if encoding throws, the unencoded text
                // is used.
                mAddress = URLEncoder.encode(mAddress.toString(), "ISO-8859-1");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            String response;
            String apiKey = "YOUR_GOOGLE_MAPS_API_KEY";
            mUrl = JDConstants.GEOCODE_URL + "?key=" + apiKey + "&address=" + mAddress + "&sensor=false";
            // A response equal to "false" is treated as a failed request; any other text is
            // parsed.
            response = JDUtilityFunctions.httpGetRequestToServer(mUrl);
            if (!response.equalsIgnoreCase("false")) {
                return fetchLATLONG(response);
            } else {
                return false;
            }
        }

        /**
         * Requires status "ok", ignoring case. It walks the results in order and reads lat and lng
         * from geometry.location, or from geometry.viewport when location is absent. The first
         * result with a non-blank lat is written into mBean and gives true; any parse error gives
         * false.
         */
        private boolean fetchLATLONG(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("ok")) {
                    String results = jsonObject.getString("results");
                    String boundString;
                    JSONArray jsonArray = new JSONArray(results);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject rec = jsonArray.getJSONObject(i);
                        String geometry = rec.getString("geometry");
                        JSONObject geometryJsonObject = new JSONObject(geometry);
                        try {
                            boundString = geometryJsonObject.getString("location");
                        } catch (Exception e) {
                            boundString = geometryJsonObject.getString("viewport");
                        }
                        JSONObject northJsonObject = new JSONObject(boundString);
                        String lat = northJsonObject.getString("lat");
                        String lon = northJsonObject.getString("lng");
                        if (lat != null && lat.trim().length() > 0) {
                            mBean.setLat(lat);
                            mBean.setLon(lon);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return false;
                } catch (Exception e1) {
                    e1.printStackTrace();

                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed before the result is checked. On failure the code only
                // logs, so the user stays on this screen with the selection intact.
                mProgressDialog.dismiss();
                if (result) {
                    insertAddress(mBean);
                } else {
                    LogUtils.LOGD(TAG, "invalid address");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setLocation() {
        // Restores the last address passed to getAddress into the location TextView; a null or
        // empty value leaves the text unchanged.
        if (mLocation != null && !mLocation.equalsIgnoreCase("")) {
            mLocationTextDemo.setText(mLocation);
        }
    }

    /**
     * Action bar callbacks required by ActionBarCallbacks; all of them except back are empty.
     */
    @Override
    public void onMenuSelected() {

    }

    @Override
    public void onSearchSelected() {

    }

    @Override
    public void onFilterSelected() {

    }

    @Override
    public void onDoneSelected() {

    }

    /**
     * Back closes the screen without setting a result.
     */
    @Override
    public void onBackSelected() {
        finish();

    }

    @Override
    public void onLocationSelected() {

    }

    @Override
    public void onPipeSelected() {

    }
}
