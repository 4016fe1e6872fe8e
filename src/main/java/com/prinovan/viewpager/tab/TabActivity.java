/*
 * Hosts the main screen: a PagerSlidingTabStrip with a frame layout whose content is replaced by
 * fragments, each added to the back stack by loadFragment. onCreate sets up the custom action bar
 * and views, requests cuisine categories or shows a retryable offline view, and loads
 * ShopCategoryFragment as the first back-stack entry. It also passes any push-notification extras
 * to setMessage and starts push registration when no registration id is stored. The instance is
 * kept in a static field for getInstance, and onResume also assigns BaseActivity.mBaseActivity.
 * The back key acts only while more than one entry is stacked; gallery and menu results go to the
 * action bar's callback.
 */
package com.prinovan.viewpager.tab;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.facebook.Session;
import com.google.gson.Gson;
import com.fendetix.activity.BaseActivity;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.getcategory.GetCategoryBeanResponse;
import com.fendetix.beans.getcategory.GetCategoryBeanResult;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.fileutils.ImageFilePath;
import com.fendetix.fragment.ShopCategoryFragment;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabActivity extends BaseActivity {
	private PagerSlidingTabStrip tabs;
	private FragmentManager mFragManager;
	private CustomActionBar mCustomActionbar;
	private FrameLayout tabFramelayout;
	private RelativeLayout mParentRelativeLayout;
	/**
	 * Assigned in onCreate and returned by getInstance; it is used as the Context for the category
	 * request and the offline view.
	 */
	private static TabActivity mTabActivity;
	private LinearLayout container;
	/**
	 * Saved in onSaveInstanceState and read back in onRestoreInstanceState so it survives
	 * recreation.
	 */
	private int currentColor = 0xFF666666;
	private String mPushCategId = "";
	private String mPushType = "";
	private String mPushMessage = "";
	private String mVendorId = "0";
	private String mOrderID = "0";
	private String mSelectedImagePath = "";
	/**
	 * Read with getInt, so it is 0 when the launching intent carries no notification id.
	 */
	private int mPushNotificationId;

	public CustomActionBar getCustomActionbar() {
		return mCustomActionbar;
	}

	public static TabActivity getInstance() {
		return mTabActivity;
	}

	public void hideTab() {
		// With the strip gone, margins drop to zero so the fragment container fills the whole
		// parent.
		tabs.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		tabFramelayout.setLayoutParams(layoutParams);
	}

	public void ShowTab() {
		tabs.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// getDimension returns pixels as a float; the cast truncates. The bottom margin leaves
		// room for the visible strip.
		int dp = (int) (getResources().getDimension(R.dimen.margin_50));
		layoutParams.setMargins(0, 0, 0, dp);
		tabFramelayout.setLayoutParams(layoutParams);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTabActivity = this;
		mFragManager = getSupportFragmentManager();
		// Runs before the views are looked up; it needs getActionBar to return a bar.
		setCustomActionBar();

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabactivity_tabs);
		
		tabFramelayout = (FrameLayout) findViewById(R.id.tabactivity_container_framelayout);

		mParentRelativeLayout = (RelativeLayout) findViewById(R.id.activity_main_parent_relative);

		container = (LinearLayout) findViewById(R.id.container);
		tabs.setViewPager();
		
		int changeTextViewOfTabs = 0xFFFF2F2E;
		tabs.setTabHighlightTextColor(changeTextViewOfTabs);

		int padding = 35;
		
		tabs.setTabUnderLinePadding(padding);
		// Runs before the first fragment is queued; offline, it shows the empty view instead of
		// sending a request.
		callWebService();
		// addToBackStack true and animate false select the commit() branch, posted with no delay.
		// This becomes the first back-stack entry that onBackPressed and clearbackStackForHome
		// keep.
		loadFragment(ShopCategoryFragment.newInstance(), true, false, false);
		
		try {
			if (getIntent().getExtras() != null) {
				Bundle mNotificationDataBundle = getIntent().getExtras();
				// Keys match those put by GCMIntentService.createPushIntent; getString returns
				// null for an absent key.
				mPushCategId = mNotificationDataBundle
						.getString("push.message.catId");
				mPushType = mNotificationDataBundle
						.getString("push.message.type");
				mPushMessage = mNotificationDataBundle
						.getString("push.message.pushmessage");
				mPushNotificationId = mNotificationDataBundle.getInt("push.message.notificationId");
				mVendorId = mNotificationDataBundle.getString("push.message.mVendorId");
				mOrderID = mNotificationDataBundle.getString("push.message.mOrderID");

			}

			// Only a non-empty category id marks a launch from a notification; otherwise
			// setMessage is not called.
			if (mPushCategId != null && !mPushCategId.equalsIgnoreCase("")) {
				setMessage(new String[] {mPushMessage, mPushType, mVendorId, mOrderID});
				// Uses the id from the extras, which was the notify id given to the notification.
				clearNotificationStatus(mPushNotificationId);
			}
			
			SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
			// No stored registration id means GCM registration first. Only with an id but no user
			// id is the device registered.
			if (prefsObject.getString(JDConstants.PREFPUSHREGISTRATIONID, "").equals("")) {
				JDUtilityFunctions.registerPushAccount(this);
			} else if (prefsObject.getString(JDConstants.PREFUSERID, "").equals("")) {
				registerDevice(prefsObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The class name is cleared while paused and set back to "TabActivity" in onResume.
		if (JustDeliverApplication.getInstance() != null) {
			JustDeliverApplication.getInstance().setClassName("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (JustDeliverApplication.getInstance() != null) {
			JustDeliverApplication.getInstance().setClassName("TabActivity");
		}
		BaseActivity.mBaseActivity = this;
	}
	
	private String registerDevice(SharedPreferences prefsObject) {
		String jsonResponseString = "";
		try {
			// Only with a network does it build a JSON object with the device id from
			// findMacAddress, the stored push token and the type "android". Exceptions are printed
			// and swallowed.
			if (JDUtilityFunctions.isNetworkAvailable(this)) {
				JSONObject stringJsonObject = new JSONObject();
				stringJsonObject.put("deviceId", JDUtilityFunctions.findMacAddress(this));
				stringJsonObject.put("deviceToken",prefsObject.getString(JDConstants.PREFPUSHREGISTRATIONID, ""));
				stringJsonObject.put("deviceType", "android");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponseString;
	}
	@Override
	public void initializeUI() {

	}

	/**
	 * Used to move the tab for particular Category selected from Shop category
	 * tab.
	 * 
	 * @param count
	 *            Tab position to be moved to
	 */
	public void setTabCurrentSelectionPosition(int count) {
		// The position is set first, then setViewPager is called again as in onCreate.
		tabs.setCurrentPosition(count);
		tabs.setViewPager();

	}

	/**
	 * Get the current Tab position.
	 * 
	 * @return Current tab position
	 */
	public int getTabCurrentSelectionPosition() {
		return tabs.getCurrentPosition();
	}

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		
		ActionBar actionBar = getActionBar();
		// Only the custom view is shown; title, logo, home icon and up arrow are all turned off
		// below.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());

	}

	/**
	 * To call the Cusine category service.
	 */
	private void callWebServiceForCusineCategory() {
		try {
			// Uses the stored default address's latitude and longitude. Any exception, including
			// one from reading that address, is caught by the outer catch, and then no request is
			// sent.
			AddressDbHelper mDbHelper = new AddressDbHelper(mTabActivity);
			AddressBean defaultAddress = mDbHelper.getDefaultAddress();

			JSONObject jsonObjectDetail = new JSONObject();
			jsonObjectDetail.put("latitude",
					defaultAddress.getLat());
			jsonObjectDetail.put("longitude",
					defaultAddress.getLon());

			new WebServiceAsynTask(mTabActivity, new CallBackListener() {

				@Override
				public void taskFailed(String bundle) {
					System.out.println(bundle);
				}

				@Override
				public void taskCompleted(String bundle) {
					try {
						System.out.println(bundle);
						Gson gson = new Gson();
						// Parses the reply with Gson. An empty result list shows a toast; a
						// non-empty one is stored in the application object for other screens.
						GetCategoryBeanResponse categoryBeanResponse = gson
								.fromJson(bundle,
										GetCategoryBeanResponse.class);
						ArrayList<GetCategoryBeanResult> mCusineCategoryArrayList = categoryBeanResponse
								.getResult();
						if (mCusineCategoryArrayList.size() == 0) {
							Toast.makeText(mTabActivity,
									R.string.no_data_available,
									Toast.LENGTH_LONG).show();
						} else if (mCusineCategoryArrayList.size() > 0) {
							JustDeliverApplication.getInstance().setCusineCategoryArrayList(
									mCusineCategoryArrayList);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}, JDConstants.GET_CATEGORY_API_URL, jsonObjectDetail, true).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentColor", currentColor);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the value saved under the same key in onSaveInstanceState.
		currentColor = savedInstanceState.getInt("currentColor");
	}

	public void loadFragment(final Fragment fragment, final boolean addToBackStack, boolean delayed, final boolean animate) {
		try{
		// The transaction is posted to the main looper, 500 ms later when delayed and otherwise at
		// once. The try only covers posting, not the transaction itself.
		Handler handle = new Handler(getMainLooper());
		handle.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mFragManager != null) {
					// Every branch replaces the container and adds to the back stack. This flag
					// only selects the entry name: null here, "8" otherwise.
					if (addToBackStack) {
						if (animate) {
							mFragManager
							.beginTransaction()
							.replace(
									R.id.tabactivity_container_framelayout,
									fragment).addToBackStack(null)
							.commitAllowingStateLoss();
						} else {
							// commit() throws if the activity has already saved its state;
							// commitAllowingStateLoss, used in the other three branches, does not.
							mFragManager
							.beginTransaction()
							.replace(
									R.id.tabactivity_container_framelayout,
									fragment).addToBackStack(null)
							.commit();
						}
						
					} else {
						if (animate) {
							mFragManager
							.beginTransaction()
							.replace(
									R.id.tabactivity_container_framelayout,
									fragment).addToBackStack("8")
							.commitAllowingStateLoss();
						} else {
							mFragManager
							.beginTransaction()
							.replace(
									R.id.tabactivity_container_framelayout,
									fragment).addToBackStack("8")
									.commitAllowingStateLoss();
						}
						
					}

				}

			}
		}, delayed ? 500 : 0);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
		// Forwards every result to the Facebook session first. It is wrapped so a failure there
		// does not stop the handling below.
		Session.getActiveSession().onActivityResult(TabActivity.this, requestCode,resultCode, data);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Only successful results are handled; a null data intent throws inside the try and is
		// printed.
		if (resultCode == RESULT_OK) {
			try {
				// Request 12 is a gallery pick. The file path comes from the helper for API 19 and
				// up, or the one for API 11 to 18, and is stored for getSelectedImagePath before
				// the callback runs.
				if (requestCode == 12) {
					Uri selectedImageUri = data.getData();
					// MEDIA GALLERY

					String selectedImagePath;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						selectedImagePath = ImageFilePath.getRealPathFromURI_API19(this, selectedImageUri);
					} else {
						selectedImagePath = ImageFilePath.getRealPathFromURI_API11to18(this, selectedImageUri);
					}
					mSelectedImagePath = selectedImagePath;
					mCustomActionbar.getCallback().onPipeSelected();
				}
				// Request 11 only notifies the action bar callback's menu handler.
				if(requestCode == 11){
					mCustomActionbar.getCallback().onMenuSelected();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getSelectedImagePath(){
		return mSelectedImagePath;
	}
	
	/**
	 * Used to pop each fragment is added.
	 */
	public void popMe() {
		try {
			if (mFragManager != null) {
				if (mFragManager.getBackStackEntryCount() > 0) {
					// Pops one entry synchronously. With an empty stack it calls the superclass
					// onBackPressed directly, bypassing this class's override.
					mFragManager.popBackStackImmediate();
				} else {
					super.onBackPressed();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Use to clear all the backstack.
	 */
	public void clearbackStack() {
		try {
			if (mFragManager != null) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, including the first
				// shop-category one.
				mFragManager.popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To clear the backstack inorder to go to Shops fragment as home.
	 */
	public void clearbackStackForHome() {
		try {
			if (mFragManager != null) {
				int iCount = mFragManager.getBackStackEntryCount();

				// Example: 4 entries means the loop pops 3, leaving the first, the shop categories
				// added in onCreate.
				for (int i = iCount; i > 1; i--) {
					// popMe pops synchronously, so each iteration removes exactly one entry.
					popMe();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		try {
			if (mFragManager != null) {
				// Example: with one entry, the shop categories, back does nothing; with two, the
				// superclass pops back to it.
				if (mFragManager.getBackStackEntryCount() > 1) {
					super.onBackPressed();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void callWebService() {
		// Online, the category request is sent directly.
		if (NetworkUtils.isNetworkAvailable(mTabActivity)) {
				callWebServiceForCusineCategory();
		} else {
			// When offline, this shows the no-connection empty view. Tapping it retries, which shows
			// the view again if the network is still down.
			new GetEmptyView(container, mParentRelativeLayout, TabActivity.this,
					GetEmptyView.NO_INTERNET_CONNECTION) {
				
				@Override
				public void onClickEmptyView(int value) {
					// Restores the two layouts' visibility before retrying; if still offline, the
					// retry creates the empty view again.
					container.setVisibility(View.GONE);
					mParentRelativeLayout.setVisibility(View.VISIBLE);

					callWebService();
				}
			};
		}
	}

}
