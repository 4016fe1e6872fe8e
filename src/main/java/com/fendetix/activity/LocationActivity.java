/*
 * Shows a pull-to-refresh list of locations loaded from the check-in web service, using the
 * device's GPS coordinates and the stored user id. onCreate reads the coordinates once and
 * requests the first page. Pulling at the list's end requests the current page, and the page
 * counter advances after each paged response. The shared list mFollowersArrayList gains each
 * successful response's data and is displayed and text-filtered by the adapter. Tapping an item
 * sends the same request with that item's other-user id, then finishes the activity with result
 * POST_DONE.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.adapter.LocationAdapter;
import com.fendetix.beans.location.Datum;
import com.fendetix.beans.location.LocationBean;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetLatLongFromGPS;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks, View.OnClickListener {
	protected LocationAdapter mLocationAdapter;
	private CustomActionBar mCustomActionbar;
	private GetLatLongFromGPS mGpsObject;
	private ListView mListViewFollowers;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Owned by this activity and handed to the adapter. Responses only append to it, so pages
	 * accumulate and are never cleared.
	 */
	private ArrayList<Datum> mFollowersArrayList;
	private EditText mEditText;
	/**
	 * Starts at 1 and is sent with every request. It is incremented after each paging response,
	 * whether or not that response reports success.
	 */
	private int page = 1;
	private double latitude, longitude;
	
	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// Null if the GPS setup in onCreate threw before assignment.
			if(mGpsObject!=null)
				mGpsObject.stopLocationListening();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		setCustomActionBar();
		initializeUI();
		
		try
		{
			// Listening starts before the provider check, so it is stopped in onPause even when
			// GPS is off.
			mGpsObject=new GetLatLongFromGPS(LocationActivity.this);
			mGpsObject.startGPS();
			LocationManager manager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
			boolean statusOfGPS =manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if(!statusOfGPS)
			{
				// When GPS is disabled, latitude and longitude keep their default 0.0, and the
				// request below sends "0.0" for both.
				showGpsDialog();
			}
			else
			{
				latitude = mGpsObject.getLatitude();
				longitude = mGpsObject.getLongitude();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
		String userId=prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
		// String concatenation formats the doubles, e.g. 12.5 becomes "12.5". The initial load
		// shows a progress dialog and advances the page on completion.
		callLocationService(createLocationJson(""+latitude, ""+longitude,
				userId,"", JDConstants.APP_KEY, page), true,true);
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
		finish();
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

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		ActionBar actionBar = getActionBar();
		// OR-ing the same flag with itself leaves only DISPLAY_SHOW_CUSTOM set.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
	}

	@Override
	public void initializeUI() {
		mCustomActionbar.updateActionBar("Location", 3, this);
		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.location_listview_pull_refresh);
		mEditText=(EditText)findViewById(R.id.et_location);
		mListViewFollowers=mPullRefreshListView.getRefreshableView();
		mFollowersArrayList=new ArrayList<Datum>();
		mLocationAdapter=new LocationAdapter(LocationActivity.this, mFollowersArrayList,"");
		mListViewFollowers.setAdapter(mLocationAdapter);
		// Only a pull at the bottom of the list triggers onRefresh, which serves as "load more".
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Runs the adapter's filter on every keystroke. It filters items already loaded
				// and sends no new request.
				mLocationAdapter.getFilter().filter(cs);
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(LocationActivity.this);
				String userId=prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
				// No dialog is shown, because the pull-to-refresh indicator shows progress.
				// Because page was advanced after the previous load, this requests the following
				// page.
				callLocationService(createLocationJson(""+latitude, ""+longitude,
						userId,"", JDConstants.APP_KEY, page), false,true);
			}
		});
	}
	/**
	 * Passing false for isPageIncrease makes the completion callback finish the activity with
	 * POST_DONE instead of paging.
	 */
	private void onItemSelection(String otherUserId) {
		SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
		String userId=prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
		callLocationService(createLocationJson(""+latitude, ""+longitude,
				userId,otherUserId, JDConstants.APP_KEY, page), true,false);
	}

	

	/**
	 * Coordinates are sent as strings and page as a number. If a put throws, the exception is
	 * printed and the partly filled object is still returned.
	 */
	private JSONObject createLocationJson(String latitude, String longitude,
			String userId,String otherUsetId, String appkey, int page) {
		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("userId", userId);
			callGetItems.put("otherUserId", otherUsetId);
			callGetItems.put("latitude", latitude);
			callGetItems.put("longitude", longitude);
			callGetItems.put("appKey", appkey);
			callGetItems.put("page", page);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return callGetItems;
	}

	/**
	 * isDialog is forwarded to the task. isPageIncrease chooses between advancing the page and
	 * closing the activity once the response arrives.
	 */
	private void callLocationService(JSONObject mObjJSON,boolean isDialog, final boolean isPageIncrease) {
		new WebServiceAsynTask(LocationActivity.this, new CallBackListener() {
			@Override
			public void taskFailed(String bundle) {
				// Stops the refresh indicator so the list can be pulled again after a failed
				// request.
				mPullRefreshListView.onRefreshComplete();
				JDUtilityFunctions.showToastMessage(LocationActivity.this, LocationActivity.this.getString(R.string.invalid_request));
			}

			@Override
			public void taskCompleted(String bundle) {
				try {
					if (mFollowersArrayList == null) {
						mFollowersArrayList = new ArrayList<Datum>();
					}
					System.out.println(bundle);
					Gson gson = new Gson();
					// Parses the raw response with Gson. A null or malformed body throws, which is
					// handled by the catch below.
					LocationBean categoryBeanResponse = gson.fromJson(bundle,LocationBean.class);
					if(categoryBeanResponse.getSuccess())
					{
						mFollowersArrayList.addAll(categoryBeanResponse.getData());
					}
					// For a selection request the activity closes here, but the adapter refresh
					// below still runs first.
					if(isPageIncrease){page++;}
					else
					{ 
						setResult(JDConstants.POST_DONE);
						finish();
					}
					// initialize the adapter
					if (mLocationAdapter == null && mFollowersArrayList.size()>0) {
						mLocationAdapter = new LocationAdapter(LocationActivity.this,mFollowersArrayList, "");
						mListViewFollowers.setAdapter(mLocationAdapter);
					}
					// Checks the accumulated list, not just this response, so the message appears
					// only while nothing at all has loaded.
					if(mFollowersArrayList.size()==0)
						JDUtilityFunctions.showOnlyMesageDialogwithOkButton(
								LocationActivity.this,
								getString(R.string.app_name),
								getString(R.string.listing_no_location_msg));
					// update the adapter if needed
					if (mLocationAdapter!= null) {
						mLocationAdapter.update();
						mLocationAdapter.notifyDataSetChanged();
					}
					
				} catch (Exception e) {
					// Any parsing or UI error also closes the activity with POST_DONE, even during
					// paging.
					e.printStackTrace();
					setResult(JDConstants.POST_DONE);
					finish();
				}
				// Runs after both the normal and the error path, so the refresh indicator is
				// always released.
				mPullRefreshListView.onRefreshComplete();
			}
		}, JDConstants.CHECk_IN_URL, mObjJSON, isDialog, true).execute();
	}
	
	private void showGpsDialog()
	{
		// Wraps the activity in a light device-default dialog theme without an action bar for the
		// alert.
		ContextThemeWrapper themedContext = new ContextThemeWrapper( this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		// The dialog is not cancelable, so the user must choose Settings or Cancel. The
		// coordinates are not re-read after returning from settings.
		new AlertDialog.Builder(themedContext).setTitle(getString(R.string.app_name)).setIcon(getResources().getDrawable(R.drawable.app_icon)).setMessage("Please Turn On GPS from Settings")
		.setCancelable(false)
		.setPositiveButton(getString(R.string.setting),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id)
					{
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
		.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onClick(View view) {
		try
		{
			switch (view.getId()) {
			case R.id.linear_main:
				// The tag must be a String. Any other type throws ClassCastException, which is
				// caught below.
				String otherUserId=(String)view.getTag();
				onItemSelection(otherUserId);
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
