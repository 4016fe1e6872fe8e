/*
 * Shows the splash layout, starts crash reporting and records the current location if one is
 * available. After one second it routes either to location setup or to the main tabs. If
 * AddressDbHelper holds no saved address, NewLocationActivity opens. Otherwise TabActivity opens,
 * and any push-notification extras from the launching intent are passed on to it. The lifecycle
 * callbacks report pause, resume and stop to the application class.
 */
package com.fendetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.utils.GPSTracker;
import com.fendetix.utils.JDConstants;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Purpose:Splash screen of the application
 */
public class SplashActivity extends Activity {
    String mAmount = "1.00";
    /**
     * Push data read from the launching intent in onCreate. It is passed on to TabActivity only
     * when mPushType is non-empty.
     */
    private int mPushNotificationId;
    private String mVendorId = "0";
    private String mOrderID = "0";
    private String mPushCategId = "";
    private String mPushType = "";
    private String mPushMessage = "";

    /**
     * Method called when the Splash activity is created
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_splash);

        try {
            // Computes a digest of each signing certificate of the package and logs it in Base64.
            // A missing package or algorithm is ignored and startup goes on.
            PackageInfo info = getPackageManager().getPackageInfo("com.prinovan.fendetix", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));


            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


        // Runs before the delayed routing, so the static coordinates may already be set when the
        // next screen starts.
        getGPSNetworkLocation();
        if (getIntent().getExtras() != null) {
            Bundle mNotificationDataBundle = getIntent().getExtras();
            mPushCategId = mNotificationDataBundle.getString("push.message.catId");
            mPushType = mNotificationDataBundle.getString("push.message.type");
            mPushMessage = mNotificationDataBundle.getString("push.message.pushmessage");
            // getInt gives 0 when the notification id is absent. The getString calls give null for
            // missing keys, which replaces the field defaults.
            mPushNotificationId = mNotificationDataBundle.getInt("push.message.notificationId");
            mVendorId = mNotificationDataBundle.getString("push.message.mVendorId");
            mOrderID = mNotificationDataBundle.getString("push.message.mOrderID");
        }
        Handler handler = new Handler();
        // The one-second delay keeps the splash visible. Routing then runs on the main thread, and
        // finish removes the splash from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);

                AddressDbHelper addressDbHelper = new AddressDbHelper(SplashActivity.this);
                // With no saved address, the user is sent to pick a location, and any push extras
                // are dropped on this path.
                if (addressDbHelper.getAddressList().size() == 0) {
                    Intent intent = new Intent(SplashActivity.this, NewLocationActivity.class);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(SplashActivity.this, TabActivity.class);
                    if (mPushType != null && !mPushType.equalsIgnoreCase("")) {
                        i.putExtra("push.message.catId", mPushCategId);
                        i.putExtra("push.message.type", mPushType);
                        i.putExtra("push.message.pushmessage", mPushMessage);
                        i.putExtra("push.message.notificationId", mPushNotificationId);
                        i.putExtra("push.message.mVendorId", mVendorId);
                        i.putExtra("push.message.mOrderID", mOrderID);
                    }
                    startActivity(i);
                }
                finish();
            }
        }, 1000);

    }

    /**
     * This method is used to get the current GPS location
     */
    public void getGPSNetworkLocation() {
        GPSTracker gpsTracker = new GPSTracker(SplashActivity.this);
        // Latitude and longitude are copied into the static JDConstants fields only when a
        // location is returned; otherwise any earlier values stay.
        Location currentLocation = gpsTracker.getLocation(1);
        if (currentLocation != null) {
            JDConstants.CURRENTLATITUDE = currentLocation.getLatitude();
            JDConstants.CURRENTLONGITUDE = currentLocation.getLongitude();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JustDeliverApplication.activityPaused();// On Pause notify the Application
    }

    @Override
    protected void onResume() {
        super.onResume();
        JustDeliverApplication.activityResumed();// On resume notify the Application
    }

    @Override
    protected void onStop() {
        super.onStop();
        JustDeliverApplication.activityStopped();
    }


}
