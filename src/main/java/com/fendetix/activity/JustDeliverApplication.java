/*
 * Holds process-wide state for the app: a static singleton set in onCreate, a static flag for
 * activity visibility, and values such as the foreground screen name, tab type, notification id,
 * convenience charge, category list and a login result callback. Screens write and read these
 * through the getters and setters, so the values last only as long as the process.
 */
package com.fendetix.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.prinovan.fendetix.R;
import com.fendetix.beans.getcategory.GetCategoryBeanResult;
import com.fendetix.rest.RestClient;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;
import java.util.List;

public class JustDeliverApplication extends Application {

	private static JustDeliverApplication singleton;
	private ArrayList<GetCategoryBeanResult> mCusineCategoryArrayList;
	private static boolean activityVisible;
	private String mClassName = "";
	private int mTabType;

	/**
	 * Empty until onCreate loads it from the shared_pref_name string resource.
	 */
	public static String shared_pref_name = "";


	public int mNotificationID = 0;

	protected String mConvenienceCharge = "0";

	public String getConvenienceCharge() {
		return mConvenienceCharge;
	}

	public void setConvenienceCharge(String convenienceCharge) {
		this.mConvenienceCharge = convenienceCharge;
	}

	public int getNotificationID() {
		return mNotificationID;
	}

	public void setNotificationID(int notificationID) {
		this.mNotificationID = notificationID;
	}

	public String getClassName() {
		return mClassName;
	}

	public void setClassName(String className) {
		this.mClassName = className;
	}

	/**
	 * This method gives the instance
	 * 
	 * @return Application
	 */
	public static JustDeliverApplication getInstance() {
		return singleton;
	}

	public void onCreate() {
		super.onCreate();
		try {
			// The singleton is assigned first, so getInstance works even if a later setup step
			// throws, because the catch only logs.
			singleton = this;
			RestClient.prepareSecuredHttpClient();
			shared_pref_name = getResources().getString(
					R.string.shared_pref_name);
			JDUtilityFunctions.updateDeviceDetails(singleton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<GetCategoryBeanResult> getCusineCategoryArrayList() {
		return mCusineCategoryArrayList;
	}

	public void setCusineCategoryArrayList(
			ArrayList<GetCategoryBeanResult> cusineCategoryArrayList) {
		this.mCusineCategoryArrayList = cusineCategoryArrayList;
	}

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	/**
	 * These only flip one shared flag, so it reflects whichever call came last; paused and stopped
	 * both clear it.
	 */
	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}

	public static void activityStopped() {
		activityVisible = false;
	}

	public static String getsharedPref() {
		return shared_pref_name;
	}

	public static boolean isApplicationSentToBackground(final Context context) {
		boolean isBackground = false;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the single top task and reports background when its top activity belongs
		// to another package; an empty task list yields false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			Log.e("topActivity.Name", topActivity.getPackageName());
			Log.e("context.Name", context.getPackageName());
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				isBackground = true;
			}
		}
		return isBackground;
	}

	public void setTabType(int tabType) {
		this.mTabType = tabType;
	}

	public int getTabType() {
		return mTabType;
	}

	/**
	 * Package-private; holds one listener at a time, and each set replaces the previous one.
	 */
	ILoginResultInterface mLoginResultInterface;

	public void setLoginResulInterface(
			ILoginResultInterface loginResultInterface) {

		this.mLoginResultInterface = loginResultInterface;
	}

	public ILoginResultInterface getLoginResulInterface() {
		return this.mLoginResultInterface;
	}

}
