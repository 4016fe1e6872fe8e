/*
 * Collects sign-up details for a new account, checks them, and posts them with an optional profile
 * picture to the sign-up web service, then moves on to verification. onCreate builds the action
 * bar and binds the views before it reads the intent extras, because a social sign-up
 * (SOCIAL_LOGIN "1" or "2") fills those views and hides the password rows. Picture, date and
 * location choices come back through onActivityResult or callbacks. They are kept in fields such
 * as croppedImageUri and the location ids, which createSignUpJson reads later. The action bar tick
 * calls onDoneSelected, which validates the input, checks the network and then calls
 * callSignUpservice; on success the account is stored in the default SharedPreferences.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.luminous.pick.CameraPickActivity;
import com.luminous.pick.CustomGallery;
import com.luminous.pick.MultipleImagePreviewActivity;
import com.fendetix.beans.UserSocialBean;
import com.fendetix.fileutils.DatePickerCallback;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.ui.roundedImageView.RoundedImageViewWithBorder;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.DatePickerCustomDialog;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * purpose:SignUp activity for user
 */
public class SignUpActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks, View.OnClickListener {

    /**
     * Created in setCustomActionBar. initializeUI reads it through getCustomActionbar, so
     * setCustomActionBar must run first.
     */
    private CustomActionBar mCustomActionbar;
    /**
     * Default shared preferences, assigned in initializeUI. onCreate and the sign-up request read
     * it after that, so it is null until initializeUI has run.
     */
    private SharedPreferences mPrefObj;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mUserNameEditText;
    private EditText mEmailEditText;
    private EditText mDobEditText;
    private EditText mLocationEditText;
    private EditText mMobileEditText;
    private EditText mPswdEditText;
    private EditText mConfirmPswdEditText;
    private RoundedImageViewWithBorder mAddPicture;
    RadioButton mFemaleRadio;
    RadioButton mMaleRadio;

    /**
     * Ids returned by the location picker under request 13. They stay null until a location is
     * chosen and are then sent as they are in the sign-up JSON.
     */
    private String mCountryId;
    private String mStateId;
    private String mCityId;
    private String mLocationId;
    /**
     * Location name from the picker, sent as the address field of the request.
     */
    private String mAddress;

    public CustomActionBar getCustomActionbar() {
        return mCustomActionbar;
    }

    /**
     * Uri of the last picked or captured image. When it is set, it goes out as the upload and the
     * userImage field is sent empty.
     */
    Uri croppedImageUri = null;

    /**
     * Remote image reference sent when no local picture was picked. It is filled from the social
     * profile or from the stored preference.
     */
    private String mUserImage = "";

    /**
     * Filled from intent extras on a social sign-up. mSocialId goes into the request as the social
     * id and stays empty for a normal sign-up.
     */
    private String mSocialLogin = "", mSocialId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_new);
        setCustomActionBar();
        initializeUI();

        // Extras are read only after initializeUI, so getAndSetUserSocialData writes into views
        // that are already bound.
        if (getIntent().getExtras() != null) {
            Bundle  bundle = getIntent().getExtras();
            mSocialLogin = bundle.getString(JDConstants.SOCIAL_LOGIN);
            if (mSocialLogin.equalsIgnoreCase("2") || mSocialLogin.equalsIgnoreCase("1")) {
                getAndSetUserSocialData(bundle);
            }
        }



        // This runs after the social data is applied, so a non-empty stored image replaces any
        // image taken from the social bundle; an empty stored value leaves mUserImage as it was.
        String userImage = mPrefObj.getString(JDConstants.PREFERENCE_USERIMAGE, "");
        if (userImage != null && !userImage.equals("")) {
            mUserImage = userImage;
        }
    }

    /**
     * Method used to get and set user data based on their social acccount login
     *
     * @param bundleData contains all user social data
     */
    private void getAndSetUserSocialData(Bundle bundleData) {
        UserSocialBean userBean = bundleData.getParcelable(JDConstants.USER_SOCIAL);
        // The password rows are hidden even when the bean is missing. validateInputFields checks
        // whether rel_pass is visible to decide if the password rules apply.
        findViewById(R.id.rel_pass).setVisibility(View.GONE);
        findViewById(R.id.rel_confirmpass).setVisibility(View.GONE);
        if (userBean != null) {
            mFirstNameEditText.setText(userBean.getFirstName());
            mLastNameEditText.setText(userBean.getLastName());
            mEmailEditText.setText(userBean.getEmail());
            mDobEditText.setText(userBean.getDob());
            mMobileEditText.setText(userBean.getMob());
            mSocialId = userBean.getSocialId();
            // A null social image keeps mUserImage as the empty string, so the request never sends
            // null for it.
            if (userBean.getUserImage() != null) {
                mUserImage = userBean.getUserImage();
            }
            // Passes the default profile drawable along with the image reference and the target
            // view.
            JDUtilityFunctions.loadAndManagePhotoArray(userBean.getUserImage(), mAddPicture, this, R.drawable.profile_default);
        }
    }

    /**
     * Method used to set the custom action bar
     */
    @Override
    public void setCustomActionBar() {
        // inflate the custom action bar and bind the menu click event
        mCustomActionbar = new CustomActionBar(this);
        ActionBar actionbar = getActionBar();

        // Only the custom view is shown. Title, logo, home and up are all switched off so the
        // inflated bar stands alone.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setDisplayUseLogoEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
        actionbar.setCustomView(mCustomActionbar.getCustomActionBarView());
    }

    /**
     * Method is used to initialize the window of the signup screen
     */
    @Override
    public void initializeUI() {
        // Passes this activity as the ActionBarCallbacks target, which is how onBackSelected and
        // onDoneSelected are reached.
        getCustomActionbar().updateActionBar("Sign up", 9, this);
        mPrefObj = PreferenceManager.getDefaultSharedPreferences(this);
        mAddPicture = (RoundedImageViewWithBorder) findViewById(R.id.activity_signup_add_picture);
        mFirstNameEditText = (EditText) findViewById(R.id.activity_signup_firstname_customEditText);
        mLastNameEditText = (EditText) findViewById(R.id.activity_signup_lastname_customEditText);
        mUserNameEditText = (EditText) findViewById(R.id.activity_signup_userName_customEditText);
        mEmailEditText = (EditText) findViewById(R.id.activity_signup_email_customEditText);
        mMaleRadio = (RadioButton) findViewById(R.id.activity_signup_male_radioButton);
        mFemaleRadio = (RadioButton) findViewById(R.id.activity_signup_female_radioButton);
        mDobEditText = (EditText) findViewById(R.id.activity_signup_dob_customEditText);
        mLocationEditText = (EditText) findViewById(R.id.activity_signup_location_customEditText);
        mMobileEditText = (EditText) findViewById(R.id.activity_signup_mobile_customEditText);
        mPswdEditText = (EditText) findViewById(R.id.activity_signup_pswd_customEditText);
        mConfirmPswdEditText = (EditText) findViewById(R.id.activity_signup_cnfmPswd_customEditText);
        // Only the picture, location and date fields get click handling, and onClick tells them
        // apart by view id.
        mAddPicture.setOnClickListener(this);
        mLocationEditText.setOnClickListener(this);
        mDobEditText.setOnClickListener(this);
    }

    /**
     * This method is used to show a dialogbox based on the click event
     */
    private void showImageChooserDialog() {
        // Gallery (negative button) starts MultipleImagePreviewActivity with request 12, and
        // Camera (positive button) starts CameraPickActivity with request 11. Both results arrive
        // in onActivityResult and are read from the all_path extra.
        AlertDialog dialog = new AlertDialog.Builder(SignUpActivity.this)
                .create();
        dialog.setTitle(getString(R.string.upload_image));
        dialog.setMessage(getString(R.string.select_picture_source));
        dialog.setIcon(R.drawable.app_icon);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.gallery), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent photoPickerIntent = new Intent(SignUpActivity.this, MultipleImagePreviewActivity.class);
                photoPickerIntent.setAction("luminous.ACTION_PICK");
                startActivityForResult(photoPickerIntent, 12);
                dialog.dismiss();

            }
        });

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.camera), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent photoPickerIntent = new Intent(SignUpActivity.this, CameraPickActivity.class);
                photoPickerIntent.setAction("luminous.ACTION_PICK");
                startActivityForResult(photoPickerIntent, 11);
                dialog.dismiss();
            }
        });

        dialog.show();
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

    /**
     * This method is used to on click of back arrow on the action bar
     */
    @Override
    public void onBackSelected() {
        // Closes the screen and keeps none of the entered data.
        finish();
    }

    @Override
    public void onPipeSelected() {

    }

    @Override
    public void onSearchSelected() {

    }

    /**
     * This method is used to on click of tick arrow on the action bar
     */

    @Override
    public void onDoneSelected() {
        // Validation shows its own message for the first field that fails and stops there. The
        // network is checked only once the input is valid.
        boolean isValid = validateInputFields();

        if (isValid) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                callSignUpservice();
            } else {
                JDUtilityFunctions.showOnlyMesageDialogwithOkButton(this, getString(R.string.app_name), getString(R.string.no_internet));
            }
        }

    }

    /**
     * This method is used to automate on click actions of the signup window
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_signup_add_picture:
                showImageChooserDialog();
                break;

            case R.id.activity_signup_dob_customEditText:
                // The date string from the dialog is written into the field as given, with no
                // format check here.
                DatePickerCustomDialog.getInstance(this, new DatePickerCallback() {
                    @Override
                    public void onDateSetCallBack(String date) {
                        mDobEditText.setText(date);
                    }
                });
                break;
            case R.id.activity_signup_location_customEditText:
                // Hides the keyboard before leaving and passes LOCATION_FROM as "20" to the
                // picker. Its result comes back under request 13.
                JDUtilityFunctions.hideKeyboard(this);
                Intent locationIntent = new Intent(this, NewLocationActivity.class);
                locationIntent.putExtra(JDConstants.LOCATION_FROM, "20");
                startActivityForResult(locationIntent, 13);
                break;

            default:
                break;
        }
    }



    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 12 is handled only on RESULT_OK, while request 11 is handled for any result
        // code, so data may be null here.
        if ((resultCode == RESULT_OK && requestCode == 12) || requestCode == 11) {
            // a cancelled pick may come back without data
            String[] all_path = data != null ? data.getStringArrayExtra("all_path") : null;


            if (all_path != null) {
                // Each path overwrites croppedImageUri, so with several paths only the last one is
                // kept; for example, paths a and b leave b's Uri. A missing or empty array leaves
                // any earlier picture in place.
                for (String string : all_path) {
                    CustomGallery item = new CustomGallery();
                    item.sdcardPath = string;
                    item.sdCardUri = Uri.parse(string);
                    croppedImageUri = item.sdCardUri;
                }
            }

            // Errors while showing the Uri are caught and printed, so a bad picture does not end
            // the activity.
            if (croppedImageUri != null) {
                try {
                    mAddPicture.setImageURI(croppedImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            // Every id and name comes from the picker's extras, and mAddress and locationName both
            // read the locationName key.
            mCountryId = data.getExtras().getString(JDConstants.countryID);
            mStateId = data.getExtras().getString(JDConstants.stateID);
            mCityId = data.getExtras().getString(JDConstants.cityID);
            mLocationId = data.getExtras().getString(JDConstants.locationID);
            String countryName = data.getExtras().getString(JDConstants.countryName);
            String stateName = data.getExtras().getString(JDConstants.stateName);
            String cityName = data.getExtras().getString(JDConstants.cityName);
            mAddress = data.getExtras().getString(JDConstants.locationName);
            String locationName = data.getExtras().getString(JDConstants.locationName);
            // Builds "location , city , state , country" and leaves out the empty parts. For
            // example, an empty location, a null city, state S and country C give "S , C". A null
            // city also sets mCityId to an empty string.
            if (!locationName.isEmpty()) {
                locationName = locationName + " , ";
            }
            if (cityName == null) {
                cityName = "";
                mCityId = "";
            } else {
                cityName = cityName + " , ";
            }
            mLocationEditText.setText(locationName + cityName + stateName + " , " + countryName);

        }
    }

    /**
     * This method is used to call the sign up webservice
     */

    private void callSignUpservice() {
        if(NetworkUtils.isNetworkAvailable(this)) {
            // The task posts createSignUpJson to LOGIN_URL with croppedImageUri as the upload
            // array. The JSON is built at call time from the current field values.
            new WebServiceAsynTask(this, new CallBackListener() {
                @Override
                public void taskCompleted(String jsonStringMsg) {
                    try {
                        JSONObject resultObj = new JSONObject(jsonStringMsg);
                        // Success is read as a string and compared without case, so a JSON boolean
                        // true and the text "True" both count.
                        String isSuccess = resultObj.getString("Success");
                        String msgString = resultObj.getString("Message");
                        JSONObject resultJsonObj = resultObj.optJSONObject("Result");
                        if (isSuccess.equalsIgnoreCase("true")) {
                            try {

                                // The preference writes have their own try, so a failure there
                                // does not skip the move to verification. The userId and contactNo
                                // reads below can still throw into the outer catch, which leaves
                                // the user on this screen.
                                SharedPreferences.Editor edtor = mPrefObj.edit();
                                // Stores login type "3" and login status "0". The server name goes
                                // into the first-name key, and the last name is stored empty.
                                edtor.putString(JDConstants.PREFERENCE_LOGIN_TYPE, "3");
                                edtor.putString(JDConstants.PREFERENCE_EMAIL, resultJsonObj.getString("email"));
                                edtor.putString(JDConstants.PREFERENCE_USERID, resultJsonObj.getString("userId"));
                                edtor.putString(JDConstants.PREFERENCE_LOGIN_STATUS, "0");
                                edtor.putString(JDConstants.PREFERENCE_FIRSTNAME, resultJsonObj.getString("name"));
                                edtor.putString(JDConstants.PREFERENCE_LASTNAME, "");
                                edtor.putString(JDConstants.PREFERENCE_MOBILE, resultJsonObj.getString("contactNo"));
                                edtor.putString(JDConstants.PREFERENCE_USERIMAGE, resultJsonObj.getString("userImage"));
                                edtor.putString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "true");
                                edtor.commit();
                            } catch (Exception car) {
                                car.printStackTrace();
                            }

                            // The user id and contact number go to VerificationActivity, and
                            // finish removes sign-up from the back stack.
                            Intent verificationIntent = new Intent(SignUpActivity.this, VerificationActivity.class);
                            String userID = resultJsonObj.getString("userId");
                            verificationIntent.putExtra(JDConstants.PREFERENCE_LOGIN_TYPE, "3");
                            verificationIntent.putExtra(JDConstants.USERID, userID);
                            verificationIntent.putExtra("contactNo", resultJsonObj.getString("contactNo"));
                            startActivity(verificationIntent);
                            finish();
                        } else {
                            // When the server reports failure, its message is shown and the form
                            // stays filled for another try.
                            Toast.makeText(SignUpActivity.this, msgString, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void taskFailed(String msg) {
                    try {
                        // The failure text is parsed as JSON to get its Message. Text that is not
                        // JSON is only printed, so the user sees no toast.
                        JSONObject resultObj = new JSONObject(msg);
                        Toast.makeText(SignUpActivity.this, resultObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, JDConstants.LOGIN_URL, createSignUpJson(), true, true, new Uri[]{croppedImageUri}).execute();
        }
    }


    /**
     * This method is used to generate signup login model class json object
     */

    private JSONObject createSignUpJson() {
        // When no push registration id is stored, registration is started and the preference is
        // read again. If the id is still missing, the fixed fallback string is sent as the device
        // token.
        String regID = mPrefObj.getString(JDConstants.PREFPUSHREGISTRATIONID, "");
        if (regID.equals("")) {
            JDUtilityFunctions.registerPushAccount(this);
            regID = mPrefObj.getString(JDConstants.PREFPUSHREGISTRATIONID, "2132321112fdf21gf1g3121gf_12gf31g1s212gs");
        }
        JSONObject map = new JSONObject();

        try {

            // All puts share one try, and a failing put is swallowed while the partly filled
            // object is still returned. org.json drops a key whose value is null, so location ids
            // that were never set are left out of the request.
            map.put("contactNo", mMobileEditText.getText().toString());
            map.put(JDConstants.DEVICETOKEN, regID);
            map.put(JDConstants.DEVICETYPE, "2");
            map.put(JDConstants.DOB, mDobEditText.getText().toString());
            map.put(JDConstants.EMAIL, mEmailEditText.getText().toString());
            map.put(JDConstants.FIRSTNAME, mFirstNameEditText.getText().toString().trim());
            // Gender is "male" or "female", or empty when neither radio button is checked.
            map.put(JDConstants.GENDER, mMaleRadio.isChecked() ? "male" : mFemaleRadio.isChecked() ? "female" : "");
            map.put("isLogin", "False");
            map.put(JDConstants.LASTNAME, "");
            map.put(JDConstants.LOGINTYPE, "3");
            map.put(JDConstants.PASSWORD, mPswdEditText.getText().toString());
            map.put(JDConstants.SOCIAL_ID, mSocialId);
            // With a local picture, the image goes as an upload and userImage is sent empty.
            // Otherwise the social or stored image reference is sent.
            if (croppedImageUri != null) {
                map.put(JDConstants.USERIMAGE, "");
            } else {
                map.put(JDConstants.USERIMAGE, mUserImage);
            }
            map.put(JDConstants.USERNAME, "");
            map.put(JDConstants.countryID, mCountryId);
            map.put(JDConstants.stateID, mStateId);
            map.put(JDConstants.cityID, mCityId);
            map.put(JDConstants.locationID, mLocationId);
            map.put("address", mAddress);
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * This method us used to popup the a dialogbox for email verification
     */

    private void showEmailVerificationDialog() {

        try {
            ContextThemeWrapper cw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cw);
            // Setting Dialog Title
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            // Setting Dialog Message
            alertDialogBuilder.setMessage(getString(R.string.email_verification_msg));
            alertDialogBuilder.setInverseBackgroundForced(true);
            // Setting OK Button
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent loginIntent = new Intent(SignUpActivity.this, NewLoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Showing Alert Message
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateInputFields() {
        // The checks short-circuit in order, so only the first failing field shows a message.
        // Mobile is checked against a minimum of 9. The password is checked against a minimum of
        // 5, but only while its row is visible. For example, an 8-digit mobile stops the chain
        // before the password is looked at.
        return JDUtilityFunctions.validateInputFields(mFirstNameEditText, this, R.string.enter_firstname)
                && JDUtilityFunctions.validateInputFields(mMobileEditText, this, R.string.mobileno_required)
                && JDUtilityFunctions.validateMinNumberFieldLength(mMobileEditText.getText(), this,
                R.string.valid_mobileno_required, 9)
                // a social sign-up hides the password fields and needs none
                && (findViewById(R.id.rel_pass).getVisibility() == View.GONE
                || JDUtilityFunctions.validateInputFields(mPswdEditText, this, R.string.enter_password)
                && JDUtilityFunctions.validateMinNumberFieldLength(mPswdEditText.getText(), this,
                R.string.min_pass_check, 5));
    }
}
