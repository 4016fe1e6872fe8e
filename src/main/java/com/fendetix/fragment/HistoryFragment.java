/*
 * Shows the signed-in user's order history in a list. onAttach records the hosting TabActivity and
 * publishes this object as the static instance. onViewCreated sets the action bar title, finds the
 * list and, when a network is available, calls callApiForHistory; otherwise it shows a no-internet
 * dialog. callApiForHistory sends the stored user id to "GetOrderHistory", parses the reply with
 * Gson and installs a fresh adapter each time, so refreshView reloads the list rather than
 * appending to it.
 */
package com.fendetix.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.google.gson.Gson;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.adapter.HistoryAdapter;
import com.fendetix.beans.getorderhistory.GetOrderHistoryBeanResponse;
import com.fendetix.beans.getorderhistory.GetOrderHistoryBeanResult;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment implements CustomActionBar.ActionBarCallbacks {

	private ListView mHistListView;
	/**
	 * Holds the most recently attached fragment; getInstance returns null until onAttach has run
	 * once.
	 */
	private static HistoryFragment instance;
	private TabActivity mAct;

	public HistoryFragment() {

	}

	public static HistoryFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		instance = this;
		// The cast requires the host to be a TabActivity, and the action bar and back handling
		// below depend on it.
		mAct = (TabActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing a null root means the layout's root layout params are ignored.
		View v = inflater.inflate(R.layout.fragment_history, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			mAct.getCustomActionbar().updateActionBar("My Orders", 3, this);
			mHistListView = (ListView) view
					.findViewById(R.id.fragment_history_listview);
			// Without a network nothing is requested, so the list stays empty.
			if (NetworkUtils
					.isNetworkAvailable(mAct)) {

				callApiForHistory();

			} else {

				JDUtilityFunctions
						.showMsgDialog(
								mAct,
								mAct.getResources().getString(
										R.string.app_name),
								mAct.getResources().getString(
										R.string.no_internet));
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (JustDeliverApplication.getInstance() != null) {
			// Clears the class name set in onResume so it only names this screen while it is in
			// the foreground.
			JustDeliverApplication.getInstance().setClassName("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (JustDeliverApplication.getInstance() != null) {
			JustDeliverApplication.getInstance().setClassName("HistoryActivity");
		}
	}

	public void callApiForHistory() {

		JSONObject historyJSONObject = new JSONObject();
		try {
			final SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(mAct);
			// If no user id has been saved, an empty string is sent as userId.
			String userId = prefsObject.getString(
					JDConstants.PREFERENCE_USERID, "");
			historyJSONObject.put("userId", userId);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		new WebServiceAsynTask(mAct, new CallBackListener() {

			@Override
			public void taskFailed(String bundle) {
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
				// A new adapter replaces any earlier one, so each call shows only the latest
				// response.
				HistoryAdapter adapter = new HistoryAdapter(mAct, result);
				mHistListView.setAdapter(adapter);
				// An empty result still installs the empty adapter, then tells the user with a
				// toast.
				if (result.size() == 0) {
					Toast.makeText(mAct, R.string.no_data_available,
							Toast.LENGTH_LONG).show();
				}
			}
		}, "GetOrderHistory", historyJSONObject, true).execute();

	}

	public void refreshView() {
		callApiForHistory();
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
		// Goes through TabActivity's static instance rather than mAct.
		TabActivity.getInstance().popMe();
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

}
