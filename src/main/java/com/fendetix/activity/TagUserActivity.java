package com.fendetix.activity;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.adapter.TagUserAdapter;
import com.fendetix.beans.follwers.Datum;
import com.fendetix.beans.follwers.FollowerBean;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users the current user follows so some can be tagged on the post named by the
 * "POST_ID" extra. Taps toggle a check, and done sends the checked ids.
 */
public class TagUserActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks, View.OnClickListener {
	private CustomActionBar mCustomActionbar;
	ListView listView;
	ArrayList<Datum> arrayList;
	TagUserAdapter adapter;
	Button button;
	/**
	 * Next page to ask for. It starts at 1 and advances only after a successful response.
	 */
	int page = 1;

	/**
	 * This method set the custom view to the action bar as well as set all
	 * properties of the action bar.
	 */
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
	}

	/**
	 * This method initializes all properties and controls of the class.This
	 * method also set respected title of the action bar
	 */
	@Override
	public void initializeUI() {
		mCustomActionbar.updateActionBar("Following",
				9, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_user);
		setCustomActionBar();
		initializeUI();
		// Creates arrayList and finds the list and button, so it must run before the request and
		// the adapter below.
		findViewsById();
		SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(this);
		String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID,
				"0");
		// The stored id goes in "otherUserId" and "userId" is sent empty. The stored id defaults
		// to "0" when none is saved.
		callGetFollwersListService(createFollowListJson("", userId, "1",
				JDConstants.APP_KEY, page), true);
		getResources().getStringArray(R.array.sports_array);

		// The adapter wraps the same list the response callback fills, so appending and notifying
		// updates the rows.
		adapter = new TagUserAdapter(this, arrayList, "");
		listView.setAdapter(adapter);
		setItemClickEvent();
		button.setOnClickListener(this);

	}

	private void setItemClickEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes arrayList directly because the adapter is built on that same
				// list.
				boolean isChecked = arrayList.get(position).getIsChecked();
				arrayList.get(position).setIsChecked(!isChecked);
				adapter.notifyDataSetChanged();

			}
		});

	}

	private void findViewsById() {
		arrayList = new ArrayList<Datum>();
		listView = (ListView) findViewById(R.id.list);
		button = (Button) findViewById(R.id.testbutton);

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the Menu
	 * from the custom action bar is clicked.
	 */
	@Override
	public void onMenuSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the filter
	 * from the custom action bar is clicked.
	 */
	@Override
	public void onFilterSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the
	 * location from the custom action bar is clicked.
	 */
	@Override
	public void onLocationSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the back
	 * button is clicked from the custom action bar
	 */
	@Override
	public void onBackSelected() {
		finish();
	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the pipe
	 * button is clicked from the custom action bar
	 */
	@Override
	public void onPipeSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the search
	 * is selected from the custom action bar
	 */
	@Override
	public void onSearchSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when done is
	 * selected from the custom action bar
	 */
	@Override
	public void onDoneSelected() {

		onPressDoneButton();

	}

	/**
	 * Ids are joined in list order, e.g. checked ids 12 and 40 give "12,40". With none checked, an
	 * empty string is still sent.
	 */
	private void onPressDoneButton() {

		// Join the ids of the checked users with commas
		StringBuilder stringBuilder = new StringBuilder();
		boolean firstTime = true;
		for (int a = 0; a < arrayList.size(); a++) {

			if (arrayList.get(a).getIsChecked() == true) {
				String id = arrayList.get(a).getUserId().toString();

				// Skipping the comma before the first id keeps the string free of a leading
				// separator.
				if (firstTime) {
					firstTime = false;
				} else {
					stringBuilder.append(",");
				}
				stringBuilder.append(id);

			}

		}
		String ids = stringBuilder.toString();

		SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(this);
		String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID,
				"0");

		Bundle extras = getIntent().getExtras();
		String postId = extras.getString("POST_ID");

		callSetTagService(createSetTagJson(userId, ids, postId,
				JDConstants.APP_KEY), true);
	}

	/**
	 * This method call Set Tag api
	 * 
	 * @param request
	 * @param isBackground
	 */
	private void callSetTagService(JSONObject request, boolean isBackground) {
		new WebServiceAsynTask(this, new CallBackListener() {
			@Override
			public void taskCompleted(String response) {
				try {
					JSONObject jsonObjectResponse = new JSONObject(response);
					boolean success = jsonObjectResponse
							.getBoolean("success");
					// The screen closes only on success. Otherwise it stays open with no message.
					if (success) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void taskFailed(String response) {
			}
		}, JDConstants.TAG_USER_URL, request, isBackground, true).execute();

	}

	/**
	 * This method calls the followers list api to fetch data.
	 * 
	 * @param mObjJSON
	 * @param isBackground
	 */
	private void callGetFollwersListService(JSONObject mObjJSON,
			boolean isBackground) {
		WebServiceAsynTask webServiceAsynTask = new WebServiceAsynTask(this,
				new CallBackListener() {

					@Override
					public void taskCompleted(String bundle) {

						try {
							if (arrayList == null) {
								arrayList = new ArrayList<Datum>();
							}

							System.out.println(bundle);

							Gson gson = new Gson();

							FollowerBean categoryBeanResponse = gson.fromJson(
									bundle, FollowerBean.class);

							// Results are appended, not replaced, so each successful page adds to
							// the rows already shown.
							if (categoryBeanResponse.getSuccess() == true) {
								page++;
								arrayList.addAll(categoryBeanResponse.getData());
							}

							if (arrayList == null && arrayList.size() > 0) {
								adapter = new TagUserAdapter(
										TagUserActivity.this, arrayList, "");
								listView.setAdapter(adapter);
							} 
							
							// Also reached after an unsuccessful response while the list is still
							// empty.
							if (arrayList.size() == 0) {
								JDUtilityFunctions
										.showOnlyMesageDialogwithOkButton(
												TagUserActivity.this,
												getString(R.string.app_name),
												getString(R.string.listing_no_following_msg));
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// Unparseable text, or a success without data, ends here. In the
							// second case page has already advanced.
							e.printStackTrace();
						}

					}

					@Override
					public void taskFailed(String bundle) {

					}
				}, JDConstants.GET_FOLLOWERS_LIST_URL, mObjJSON, isBackground,
				true);
		webServiceAsynTask.execute();

	}

	/**
	 * page goes out as a JSON number and the other fields as strings.
	 */
	private JSONObject createFollowListJson(String userId, String otherUsetId,
			String type, String appkey, int page) {
		JSONObject callGetItems = new JSONObject();

		try {
			callGetItems.put("userId", userId);
			callGetItems.put("otherUserId", otherUsetId);
			callGetItems.put("type", type);
			callGetItems.put("appKey", appkey);
			callGetItems.put("page", page);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return callGetItems;
	}

	private JSONObject createSetTagJson(String userId,
			String taggedId, String postId, String appkey) {
		JSONObject callGetItems = new JSONObject();

		try {
			callGetItems.put("userId", userId);
			callGetItems.put("taggedId", taggedId);
			callGetItems.put("appKey", appkey);
			callGetItems.put("postId", postId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return callGetItems;
	}

}
