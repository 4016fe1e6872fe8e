/*
 * Signs a user in with a mobile number and password, or with a profile that the Facebook or
 * Google+ helper classes fetch and pass back through afterFetchingFacebookData or
 * afterFetchingGooglePlusData. Both paths build a JSON request, post it to JDConstants.LOGIN_URL
 * through WebServiceAsynTask, and handle the reply in a CallBackListener. When "Success" is
 * "true", the handler copies the returned user fields into the default SharedPreferences, notifies
 * the application's login-result listener if one is registered, and finishes the activity. A
 * static reference set in onCreate exposes the running instance, and onActivityResult routes
 * sign-in results to mUpdateResult or the active Facebook session.
 */
package com.fendetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.fendetix.facebook.FacebookLoginClass;
import com.fendetix.fragment.ShopCategoryFragment;
import com.fendetix.googleplus.GPlusLoginClass;
import com.fendetix.googleplus.OnIntentResult;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.Lg;
import com.fendetix.utils.LogUtils;
import com.fendetix.utils.NetworkUtils;
import com.fendetix.utils.User;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link Activity} for logging in with mobile number and password or through
 * Facebook / Google+.
 */
public class NewLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Default preferences, assigned in onCreate after initializeUI. Every read of the push
     * registration id and every save of login data goes through this field, so none of that code
     * may run before onCreate reaches that assignment.
     */
    private SharedPreferences mPrefsObject;
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    ImageView mFacebookButton;
    ImageView mGoogleButton;
    private LinearLayout mParentLinearLayout;

    /**
     * Set to the newly created instance in onCreate and returned by getInstance. Nothing in this
     * class clears it, so it keeps pointing at the last created instance until another onCreate
     * replaces it.
     */
    private static NewLoginActivity mNewLoginActivity;
    private FacebookLoginClass mFacebookLoginClass;
    private GPlusLoginClass mGlusLoginClass;
    /**
     * Never assigned in this class. Because it is public, other code sets it, and onActivityResult
     * hands sign-in results to it first.
     */
    public OnIntentResult mUpdateResult;
    private LinearLayout mContainer;

    public static NewLoginActivity getInstance() {
        return mNewLoginActivity;
    }

    /**
     * Read from the "login.screen.caller" intent extra and keeps 0 when the extra is absent.
     */
    private int isFromCart = 0;
    private String mRegId = "";
    /**
     * Login type code. It starts as "3", the code that the mobile-number login sends.
     * createJsonForCheckoutService overwrites it with "1" for Facebook or "2" for Google+. The
     * social response handler reads it back when the reply arrives, so it always holds the type of
     * the most recently built social request.
     */
    private String mLoginType = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_login_signup);
        // Published here so getInstance returns this activity while the helpers created below are
        // running.
        mNewLoginActivity = this;
        // If reading the extra throws, the exception is printed and isFromCart keeps its default
        // of 0.
        try {
            isFromCart = getIntent().getIntExtra("login.screen.caller", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initializeUI();
        mPrefsObject = PreferenceManager
                .getDefaultSharedPreferences(NewLoginActivity.this);
        // An empty stored id means no push registration has been saved yet, so registration starts
        // here. createJsonForLogin checks the same preference again before each request.
        if (mPrefsObject.getString(JDConstants.PREFPUSHREGISTRATIONID, "")
                .equals("")) {
            JDUtilityFunctions.registerPushAccount(NewLoginActivity.this);
        }

        // The Facebook helper is created eagerly with the "Login" tag. The Google+ helper is
        // created lazily in loginGoogle.
        mFacebookLoginClass = new FacebookLoginClass(this, "Login");
    }

    /**
     * @Description : Initializing views and defining actions
     */
    public void initializeUI() {
        // Looks up the form views. The login row, the sign-up text, the forgot-password text and
        // both social images all send their clicks to onClick.
        mUsernameEditText = (EditText) findViewById(R.id.activity_login_username_editText);
        mPasswordEditText = (EditText) findViewById(R.id.activity_login_password_editText);

        TextView signUpTextView = (TextView) findViewById(R.id.activity_login_signup_new_signup_textView);
        TextView forgetPasswordTextView = (TextView) findViewById(R.id.activity_login_signup_forgetpwd_textView);
        signUpTextView.setOnClickListener(this);
        forgetPasswordTextView.setOnClickListener(this);

        LinearLayout loginLinear = (LinearLayout) findViewById(R.id.activity_login_signup_login_linear);

        loginLinear.setOnClickListener(this);
        // mContainer and mParentLinearLayout are the pair passed to GetEmptyView when the device
        // is offline. Each retry callback hides the container and shows the parent layout before
        // trying again.
        mContainer = (LinearLayout) findViewById(R.id.container);
        mParentLinearLayout = (LinearLayout) findViewById(R.id.activity_login_signup_parent_linear);
        mFacebookButton = (ImageView) findViewById(R.id.activity_login_signup_fb_imageView);
        mGoogleButton = (ImageView) findViewById(R.id.activity_login_signup_googlePlus_imageView);
        mContainer = (LinearLayout) findViewById(R.id.container);

        mFacebookButton.setOnClickListener(this);
        mGoogleButton.setOnClickListener(this);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause, onResume and onStop each call the superclass first and then report the matching
        // step to a static hook on JustDeliverApplication.
        JustDeliverApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
        JustDeliverApplication.activityResumed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JustDeliverApplication.activityStopped();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i("resultCode", String.valueOf(resultCode));

        // The Google sign-in request with RESULT_OK always goes to mUpdateResult. Any other result goes to
        // mUpdateResult when one is set, and otherwise to the active Facebook session so its login
        // flow can finish.
        if (requestCode == GPlusLoginClass.REQUEST_CODE_SIGN_IN
                && resultCode == Activity.RESULT_OK) {
            mUpdateResult.updateUI(requestCode, resultCode, intent);
        } else {

            if (mUpdateResult != null) {
                mUpdateResult.updateUI(requestCode, resultCode, intent);
            } else {
                try {
                    // Any exception here is printed and the result is dropped, including one
                    // raised when there is no active session.
                    Session.getActiveSession().onActivityResult(this,
                            requestCode, resultCode, intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Validation runs first. Only valid input reaches the network check, and only then is
            // the request sent. Offline, a dialog with the no_internet message is shown instead.
            case R.id.activity_login_signup_login_linear:
                boolean validInput = validateInputFields();
                if (validInput) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        callLoginService();
                    } else {
                        JDUtilityFunctions
                                .showOnlyMesageDialogwithOkButton(
                                        this,
                                        getString(R.string.app_name),
                                        getString(R.string.no_internet));
                    }

                }
                break;

            case R.id.activity_login_signup_new_signup_textView:
                Intent signUpIntent = new Intent(NewLoginActivity.this, SignUpActivity.class);
                // "3" is the same login type code that the mobile-number login sends.
                signUpIntent.putExtra(JDConstants.SOCIAL_LOGIN, "3");
                startActivity(signUpIntent);
                break;
            case R.id.activity_login_signup_forgetpwd_textView:

                Intent forgetPswdIntent = new Intent(NewLoginActivity.this, ForgetPasswordActivity.class);
                startActivity(forgetPswdIntent);
                break;

            case R.id.activity_login_signup_fb_imageView:

                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Any existing Facebook session is closed and its token information cleared,
                    // so each button press starts loginFacebook with no cached token.
                    Session session = Session.getActiveSession();
                    if (session != null)
                        session.closeAndClearTokenInformation();


                    loginFacebook();
                } else {
                    JDUtilityFunctions
                            .showOnlyMesageDialogwithOkButton(
                                    NewLoginActivity.this,
                                    getString(R.string.app_name),
                                    getString(R.string.no_internet));
                }

                break;
            case R.id.activity_login_signup_googlePlus_imageView:
                // The network is checked here and again inside loginGoogle. The inner check can
                // show the empty view with a retry callback.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    loginGoogle();
                } else {
                    JDUtilityFunctions
                            .showOnlyMesageDialogwithOkButton(
                                    NewLoginActivity.this,
                                    getString(R.string.app_name),
                                    getString(R.string.no_internet));
                }
                break;


            default:
                break;
        }
    }

    /**
     * @return true if all input fields are valid
     * @Descripion method for perform validation
     */
    private boolean validateInputFields() {
        // The && chain stops at the first failing check. The order is: mobile number present,
        // mobile number length (minimum 9), password present, password length (minimum 5). For
        // example, an empty number field means the password is never checked. Each helper receives
        // the message resource for its own check.
        return JDUtilityFunctions.validateInputFields(
                mUsernameEditText, this, R.string.mobileno_required)
                && JDUtilityFunctions.validateMinNumberFieldLength(
                mUsernameEditText.getText(), this,
                R.string.valid_mobileno_required, 9)

                && JDUtilityFunctions.validateInputFields(
                mPasswordEditText, this,
                R.string.enter_password)
                && JDUtilityFunctions.validateMinNumberFieldLength(mPasswordEditText.getText(), this, R.string.min_pass_check, 5);

    }

    /**
     * Sends the mobile-number login. The request JSON is built by createJsonForLogin when the task
     * object is constructed, before execute runs.
     */
    private void callLoginService() {
        CallBackListener callBackListener = new CallBackListener() {
            @Override
            public void taskCompleted(String result) {
                System.out.println(result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    String message = jObj.getString("Message");
                    // On success, "Result" must contain "rstKey" and the user fields read below.
                    // If any of them is missing, the exception skips everything that follows it.
                    if (jObj.getString("Success").equalsIgnoreCase("true")) {
                        JSONObject jObjResult = jObj
                                .getJSONObject("Result");
                        String result_key = jObjResult.getString("rstKey");

                        if (jObj.getString("Success").equalsIgnoreCase(
                                "true")) {
                            try {

                                // Stores login type "3" and login status "0"; the social path
                                // stores status "1". If any getString below throws, commit is
                                // never reached and none of these edits are saved, but the
                                // listener notification and finish below still run.
                                SharedPreferences.Editor editor = mPrefsObject
                                        .edit();
                                editor.putString(JDConstants.PREFERENCE_LOGIN_TYPE,
                                        "3");
                                editor.putString(JDConstants.PREFERENCE_EMAIL,
                                        jObjResult.getString("email"));
                                editor.putString(JDConstants.PREFERENCE_USERID,
                                        jObjResult.getString("userId"));
                                editor.putString(
                                        JDConstants.PREFERENCE_LOGIN_STATUS, "0");
                                editor.putString(
                                        JDConstants.PREFERENCE_FIRSTNAME,
                                        jObjResult.getString("name"));

                                editor.putString(JDConstants.PREFERENCE_LASTNAME,
                                        "");
                                editor.putString(JDConstants.PREFERENCE_MOBILE,
                                        jObjResult.getString("contactNo"));
                                editor.putString(
                                        JDConstants.PREFERENCE_USERIMAGE,
                                        jObjResult.getString("userImage"));
                                editor.putString(
                                        JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED,
                                        jObjResult.getString("isNotificationOn"));

                                editor.commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Both the application instance and its listener are null-checked, so
                            // login still completes when no listener is registered.
                            if (JustDeliverApplication.getInstance() != null) {
                                if (JustDeliverApplication.getInstance()
                                        .getLoginResulInterface() != null) {
                                    JustDeliverApplication.getInstance().getLoginResulInterface().onLoginSuccess();

                                }
                            }

                            NewLoginActivity.this.finish();

                        } else if (result_key.equals(JDConstants.INVALID_USERNAME_PASSWORD)) {
                            Toast.makeText(NewLoginActivity.this, "Invalid username and password ", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewLoginActivity.this, message, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // When "Success" is not "true", the server's Message text is shown and the
                        // form stays open for another attempt.
                        Toast.makeText(NewLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // A failed task produces no message and leaves the form unchanged.
            @Override
            public void taskFailed(String result) {

            }
        };
        WebServiceAsynTask saveProductTypeAsyncObj = new WebServiceAsynTask(
                this, callBackListener, JDConstants.LOGIN_URL,
                createJsonForLogin(), true);

        saveProductTypeAsyncObj.execute();

    }

    /**
     * Builds the body of the mobile-number login request.
     */
    private JSONObject createJsonForLogin() {
        JSONObject jObj = new JSONObject();

        String regId = mPrefsObject.getString(JDConstants.PREFPUSHREGISTRATIONID, "");
        // When no id is stored, registration starts again and the preference is read a second time
        // with a fixed default. If no id has been stored by that second read, the default string
        // is sent as the device token.
        if (regId.equals("")) {
            JDUtilityFunctions.registerPushAccount(NewLoginActivity.this);
            regId = mPrefsObject.getString(JDConstants.PREFPUSHREGISTRATIONID, "2132321112fdf21gf1g3121gf_12gf31g1s212gs");

        }
        try {

            jObj.put(JDConstants.SOCIAL_ID, "");
            // Login type "3" and device type "2" are fixed for this request. The social fields are
            // sent as empty strings.
            jObj.put(JDConstants.LOGINTYPE, "3");
            jObj.put(JDConstants.USERNAME, mUsernameEditText.getText().toString().trim());
            jObj.put(JDConstants.PASSWORD, mPasswordEditText
                    .getText().toString().trim());
            jObj.put(JDConstants.IS_REMEMBER, "");

            jObj.put(JDConstants.DEVICETYPE, "2");
            jObj.put(JDConstants.DEVICETOKEN, regId);

            jObj.put("contactNo", mUsernameEditText.getText().toString());
            jObj.put(JDConstants.DOB,"");
            jObj.put(JDConstants.EMAIL,"");
            jObj.put(JDConstants.GENDER, "");
            // "True" marks a mobile-number login; the social request sends "False" in the same
            // field.
            jObj.put("isLogin", "True");
            jObj.put(JDConstants.LASTNAME, "");
            // JSONObject.put replaces the earlier value for the same key, so the request carries
            // an empty USERNAME. The number reaches the server through "contactNo", untrimmed,
            // while PASSWORD stays trimmed.
            jObj.put(JDConstants.USERNAME, "");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    /**
     * Facebook profile saved by afterFetchingFacebookData. The social response handler reads it to
     * overwrite the stored email and name after a Facebook login.
     */
    User mFbBean;

    private void moveFB() {

        try {
            // Hands control to the Facebook helper with true. The profile comes back later through
            // afterFetchingFacebookData, and any exception is only printed.
            mFacebookLoginClass.facebookLogin(true);
        } catch (Exception ex)

        {
            ex.printStackTrace();

        }
    }

    /**
     * Entry point for the social helpers. It wraps callLoginWebservice so an exception there is
     * printed instead of reaching the caller.
     */
    public void loginSocial(final User userSocial, final String loginType) {

        try {
            callLoginWebservice(userSocial, loginType);


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    private void callLoginWebservice(final User userSocial, final String loginType) {
        try {


            // The JSON is built before the network check. The side effects of
            // createJsonForCheckoutService (saved names, updated mLoginType) therefore happen even
            // when offline, and again on every retry.
            JSONObject loginJsonObject = createJsonForCheckoutService(userSocial, loginType);
            if (JDUtilityFunctions
                    .isNetworkAvailable(this)) {

                CallBackListener callBackListener = new CallBackListener() {

                    @Override
                    public void taskFailed(String jsonData) {
                        LogUtils.LOGD("Login failed by dev", jsonData);

                    }

                    @Override
                    public void taskCompleted(String jsonData) {

                        try {

                            JSONObject jObj = new JSONObject(jsonData);
                            String status = jObj.getString("Success");
                            String errorMsg = jObj.getString("Message");

                            // optJSONObject returns null when "Result" is absent. In that case the
                            // getString calls on the success path throw, and the outer catch
                            // swallows the exception without a toast or finish.
                            JSONObject resultJSONObj = jObj.optJSONObject("Result");
                            if (status.equalsIgnoreCase("true")) {
                                resultJSONObj.getString("rstKey");
                                try {

                                    SharedPreferences.Editor editor = mPrefsObject.edit();
                                    // Saves mLoginType as it stands when the reply arrives,
                                    // together with login status "1".
                                    editor.putString(JDConstants.PREFERENCE_LOGIN_TYPE,
                                            mLoginType);
                                    editor.putString(JDConstants.PREFERENCE_EMAIL, resultJSONObj.getString("email"));
                                    editor.putString(JDConstants.PREFERENCE_USERID, resultJSONObj
                                            .getString("userId"));
                                    editor.putString(
                                            JDConstants.PREFERENCE_LOGIN_STATUS, "1");

                                    editor.putString(
                                            JDConstants.PREFERENCE_FIRSTNAME,
                                            resultJSONObj.getString("name"));

                                    editor.putString(JDConstants.PREFERENCE_LASTNAME,
                                            "");

                                    editor.putString(JDConstants.PREFERENCE_MOBILE,
                                            resultJSONObj
                                                    .getString("contactNo"));
                                    editor.putString(
                                            JDConstants.PREFERENCE_USERIMAGE,
                                            resultJSONObj
                                                    .getString("userImage"));
                                    editor.putString(
                                            JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED,
                                            resultJSONObj
                                                    .getString("isNotificationOn"));
                                    editor.commit();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Facebook login: prefer the e-mail and name fetched from Facebook
                                if (mLoginType == "1") {
                                    try {

                                        SharedPreferences.Editor editor = mPrefsObject.edit();
                                        editor.putString(JDConstants.PREFERENCE_EMAIL, mFbBean.getEmail());
                                        editor.putString(JDConstants.PREFERENCE_FIRSTNAME, mFbBean.getFirstName() + " " + mFbBean.getLastName());
                                        editor.commit();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                if (JustDeliverApplication.getInstance() !=
                                        null) {
                                    if (JustDeliverApplication.getInstance()
                                            .getLoginResulInterface() !=
                                            null) {
                                        JustDeliverApplication.getInstance().getLoginResulInterface().onLoginSuccess();
                                    }
                                }
                                // finish runs once the preferences are written and the listener
                                // has been notified, whichever social type was used.
                                finish();

                            } else {
                                // On failure, the server's Message is shown and the form stays
                                // visible.
                                Toast.makeText(NewLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                };

                WebServiceAsynTask saveProductTypeAsyncObj = new WebServiceAsynTask(
                        this, callBackListener, JDConstants.LOGIN_URL,
                        loginJsonObject, true);
                saveProductTypeAsyncObj.execute();

            } else {
                // Offline, GetEmptyView receives the container and the form layout. Its callback
                // restores the form and calls this method again with the same profile and type,
                // which rebuilds the JSON and checks the network again.
                GetEmptyView mGetEmptyView = new GetEmptyView(mContainer,
                        mParentLinearLayout, this, GetEmptyView.NO_INTERNET_CONNECTION) {

                    @Override
                    public void onClickEmptyView(int selectedTag) {
                        mContainer.setVisibility(View.GONE);
                        mParentLinearLayout.setVisibility(View.VISIBLE);
                        callLoginWebservice(userSocial, loginType);

                    }

                };
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the body of a social login request and records loginType in mLoginType for the
     * response handler.
     */
    private JSONObject createJsonForCheckoutService(User userSocial, String loginType) {


        JSONObject cartJsonObject = new JSONObject();
        mLoginType = loginType;
        try {


            // Unlike createJsonForLogin, this method starts no registration when no id is stored.
            // It uses the fixed default string directly.
            String regId = mPrefsObject.getString(JDConstants.PREFPUSHREGISTRATIONID,
                    "2132321112fdf21gf1g3121gf_12gf31g1s212gs");
            // The profile names are committed before the server replies, so they stay in
            // preferences even if the login fails.
            SharedPreferences.Editor editor = mPrefsObject.edit();
            editor.putString(JDConstants.PREFERENCE_FIRSTNAME, userSocial.getFirstName());
            editor.putString(JDConstants.PREFERENCE_LASTNAME, userSocial.getLastName());
            editor.commit();
            URLDecoder.decode(userSocial.getUsername(), "utf-8");
            cartJsonObject.put(JDConstants.IS_REMEMBER, "");
            cartJsonObject.put(JDConstants.DEVICETYPE, "2");
            cartJsonObject.put(JDConstants.DEVICETOKEN, regId);
            cartJsonObject.put(JDConstants.SOCIAL_ID, userSocial.getSocial_id());

            cartJsonObject.put(JDConstants.LOGINTYPE, loginType);
            cartJsonObject.put(JDConstants.USERNAME, "");
            cartJsonObject.put(JDConstants.PASSWORD, "");
            // FIRSTNAME carries the full name while LASTNAME is sent empty. For example, first
            // name "A" and last name "B" are sent as "A B".
            cartJsonObject.put(JDConstants.FIRSTNAME, userSocial.getFirstName() + " " + userSocial.getLastName());
            // Uses whatever text is in the mobile field. The social flow does not validate it, so
            // this can be empty.
            cartJsonObject.put("contactNo", mUsernameEditText.getText().toString());
            cartJsonObject.put(JDConstants.DOB, "");
            cartJsonObject.put(JDConstants.EMAIL, userSocial.getEmail());


            cartJsonObject.put(JDConstants.GENDER, "");
            // "False" tells the server this is a social login, as opposed to the "True" sent by
            // createJsonForLogin.
            cartJsonObject.put("isLogin", "False");
            cartJsonObject.put(JDConstants.LASTNAME, "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cartJsonObject;
    }

    /**
     * Callback from the Facebook helper. It sends the profile with type "1".
     */
    public void afterFetchingFacebookData(User userSocial) {
        try {
            Log.e("Facebook", " result from Facebook");


            loginSocial(userSocial, "1");
            // Assigned after loginSocial returns. loginSocial only starts the asynchronous
            // request, and the reply handler reads this field afterwards.
            mFbBean = userSocial;
            LogUtils.LOGD("Facebook 5", "" + userSocial.getSocial_id());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void afterFetchingGooglePlusData(User userSocial) {
        try {
            // Callback from the Google+ helper. It sends the profile with type "2".
            loginSocial(userSocial, "2");
            LogUtils.LOGD("Google 5", "" + userSocial.getSocial_id());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loginFacebook() {


        // Offline, the retry callback restores the form and calls loginFacebook again, which
        // checks the network again before starting the helper.
        if (JDUtilityFunctions
                .isNetworkAvailable(this)) {
            moveFB();
        } else {
            GetEmptyView mGetEmptyView = new GetEmptyView(mContainer,
                    mParentLinearLayout, NewLoginActivity.this, GetEmptyView.NO_INTERNET_CONNECTION) {

                @Override
                public void onClickEmptyView(int selectedTag) {
                    mContainer.setVisibility(View.GONE);
                    mParentLinearLayout.setVisibility(View.VISIBLE);
                    loginFacebook();
                }

            };
        }
    }

    public void loginGoogle() {
        if (JDUtilityFunctions.isNetworkAvailable(this)) {
            // The Google+ helper is created on first use and reused for every later attempt from
            // this activity.
            if (mGlusLoginClass == null) {
                mGlusLoginClass = new GPlusLoginClass(this);
            }
            mGlusLoginClass.loginGPlus();
        } else {
            GetEmptyView mGetEmptyView = new GetEmptyView(mContainer,
                    mParentLinearLayout, NewLoginActivity.this, GetEmptyView.NO_INTERNET_CONNECTION) {

                @Override
                public void onClickEmptyView(int selectedTag) {
                    // The retry restores the form and calls loginGoogle again, so the network
                    // check repeats.
                    mContainer.setVisibility(View.GONE);
                    mParentLinearLayout.setVisibility(View.VISIBLE);
                    loginGoogle();
                }

            };
        }
    }

    public void onBackPressed() {
        // The superclass runs first. The tab host is then checked.
        super.onBackPressed();
        // Position 2 is compared with the tab host's current selection.
        int pos = TabActivity.getInstance().getTabCurrentSelectionPosition();
        if (pos == 2) {

            Lg.e("ds", pos + "");
            SharedPreferences mPrefs = PreferenceManager
                    .getDefaultSharedPreferences(TabActivity.getInstance());
            String id = mPrefs.getString(JDConstants.PREFERENCE_USERID, "0");
            String social_id = mPrefs.getString("social_id_loginType", "0");
            // The stored user id and "social_id_loginType" are read with "0" as their default.
            // When both are "0", the selected tab (position 2) gets a fresh ShopCategoryFragment.
            // If either value is stored, the tab is left as it is.
            if (id.equalsIgnoreCase("0") && social_id.equalsIgnoreCase("0")) {
                TabActivity.getInstance().loadFragment(
                        ShopCategoryFragment.newInstance(), false, false, false);
            }
        }
    }
}
