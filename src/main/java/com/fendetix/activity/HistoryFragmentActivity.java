/*
 * Shows the signed-in user's order history in a list. onCreate records the activity in a static
 * instance, sets up the action bar titled "My Orders", finds the views and calls callWebservice.
 * When online, callApiForHistory posts the stored user id to GetOrderHistory and binds the
 * Gson-parsed result to a HistoryAdapter; when offline a GetEmptyView offers a retry. onResume and
 * onPause publish this screen's name on the application object only while it is in front.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.adapter.HistoryAdapter;
import com.fendetix.beans.getorderhistory.GetOrderHistoryBeanResponse;
import com.fendetix.beans.getorderhistory.GetOrderHistoryBeanResult;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragmentActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks {

	private CustomActionBar mCustomActionbar;
	private ListView mHistListView;
	private LinearLayout mParentLinear, mContainer;
	/**
	 * Assigned in onCreate and not cleared anywhere in this class.
	 */
	private static HistoryFragmentActivity instance;

	public static HistoryFragmentActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.fragment_history);
		setCustomActionBar();
		try {
			setCustomActionBar();
			initUI();
			callWebservice();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void callWebservice() {
		if (NetworkUtils.isNetworkAvailable(HistoryFragmentActivity.this)) {
			callApiForHistory();
		} else {

			new GetEmptyView(mContainer, mParentLinear,
					HistoryFragmentActivity.this, GetEmptyView.NO_INTERNET_CONNECTION) {

				// Tapping the empty view hides it, restores the list layout and tries again; if
				// the device is still offline, the call builds another empty view.
				@Override
				public void onClickEmptyView(int type) {
					mContainer.setVisibility(View.GONE);
					mParentLinear.setVisibility(View.VISIBLE);
					callWebservice();

				}

			};

		}

	}

	private void initUI() {
		mHistListView = (ListView) findViewById(R.id.fragment_history_listview);
		mParentLinear = (LinearLayout) findViewById(R.id.fragment_favourite_login_parent_linear);
		mContainer = (LinearLayout) findViewById(R.id.container);

	}

	public CustomActionBar getCustomActionbar() {
		return mCustomActionbar;
	}

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
		mCustomActionbar.updateActionBar("My Orders", 3, this);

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
		// Closing history also finishes the listing screen when its visibility flag is set; a
		// failure there, such as no instance, is only logged.
		if (ListingFragmentActivity.mActivityVisible) {

			try {
				ListingFragmentActivity.getInstance().finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPipeSelected() {

	}

	@Override
	public void onPause() {
		// Clears the published screen name when leaving the front, paired with onResume, which
		// sets it to "HistoryActivity"; the null check covers an application object that is not
		// yet set.
		super.onPause();
		if (JustDeliverApplication.getInstance() != null)
			JustDeliverApplication.getInstance().setClassName("");

	}

	@Override
	public void onResume() {
		super.onResume();
		if (JustDeliverApplication.getInstance() != null)
			JustDeliverApplication.getInstance().setClassName(
					"HistoryActivity");

	}

	@Override
	public void onSearchSelected() {

	}

	@Override
	public void onDoneSelected() {
	}

	public void callApiForHistory() {
		JSONObject historyJSONObject = new JSONObject();
		try {

			SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(HistoryFragmentActivity.this);
			// With no stored user id the request still goes out, carrying an empty string.
			String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID,
					"");
			historyJSONObject.put("userId", userId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskFailed(String bundle) {
				// A failed call is only printed; the list keeps whatever it showed before.
				System.out.println(bundle);

			}

			@Override
			public void taskCompleted(String bundle) {

				System.out.println(bundle);
				Gson gson = new Gson();

				GetOrderHistoryBeanResponse beanResponse = gson.fromJson(
						bundle, GetOrderHistoryBeanResponse.class);
				ArrayList<GetOrderHistoryBeanResult> result = beanResponse
						.getResult();

				HistoryAdapter adapter = new HistoryAdapter(
						HistoryFragmentActivity.this, result);

				// The adapter is set even for an empty list, so a refresh that returns nothing
				// clears the old rows before the toast appears.
				mHistListView.setAdapter(adapter);
				if (result.size()==0) {
					Toast.makeText(HistoryFragmentActivity.this, R.string.no_data_available, Toast.LENGTH_LONG).show();
				}

			}

		}, "GetOrderHistory", historyJSONObject, true)
				.execute();

	}

	/**
	 * Re-runs the request without the connectivity check that callWebservice does.
	 */
	public void refreshView() {
		callApiForHistory();
	}

	@Override
	public void initializeUI() {

	}

}
