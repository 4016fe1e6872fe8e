/*
 * Loads a paged list of a user's followers from a web service, keeps adding pages to one list, and
 * lets the user follow or unfollow each row. onCreate sets up the action bar and list, then
 * requests the first page. Pulling up from the list end requests the page held in the page field,
 * which only moves forward after a successful reply. Each reply is parsed with Gson and appended
 * to mFollowersArrayList, the list given to the adapter, before notifyDataSetChanged. A tap on a
 * row's follow view sends a follow or unfollow request and flips that row's isFollowing flag once
 * the reply parses.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.adapter.FollowersAdapter;
import com.fendetix.beans.follwers.Datum;
import com.fendetix.beans.follwers.FollowerBean;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

public class FollowersListActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks, View.OnClickListener {
	private ListView mListViewFollowers;
	private PullToRefreshListView mPullRefreshListView;
	private CustomActionBar mCustomActionbar;
	protected FollowersAdapter mFollowersAdapter;
	private ArrayList<Datum> mFollowersArrayList;
	private String postId = "";
	/**
	 * Next page to request. It starts at 1 and advances only on a successful reply, so a failed or
	 * unsuccessful load asks for the same page again on the next pull.
	 */
	int page=1;
	/**
	 * Id of the user whose followers are listed: the "USER_ID" extra when present, otherwise the
	 * logged-in user's id.
	 */
	String otherUsetId="";

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		ActionBar actionBar = getActionBar();
		// Showing only the custom view, with logo, title and home turned off, leaves the
		// CustomActionBar view as the whole bar.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
	}

	@Override
	public void initializeUI() {
		mCustomActionbar
				.updateActionBar(
						"Followers",
						3,
						FollowersListActivity.this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.followers_listview_pull_refresh);
		mListViewFollowers = mPullRefreshListView.getRefreshableView();
		// The list starts empty and the adapter is built before any request, so mFollowersAdapter
		// is already non-null when the first reply arrives.
		mFollowersArrayList = new ArrayList<Datum>();
		mFollowersAdapter = new FollowersAdapter(FollowersListActivity.this,
				mFollowersArrayList,"");
		mListViewFollowers.setAdapter(mFollowersAdapter);
		// With PULL_FROM_END only a pull from the bottom fires onRefresh, so the refresh acts as
		// "load next page".
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListViewFollowers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						SharedPreferences prefsObject = PreferenceManager
								.getDefaultSharedPreferences(FollowersListActivity.this);
						String userId = prefsObject.getString(
								JDConstants.PREFERENCE_USERID, "0");
						// For another user's list, userId stays the logged-in id. For one's own
						// list, that id moves into otherUsetId and userId is sent empty, e.g.
						// stored id "42" with no extra gives userId "" and otherUsetId "42". A
						// missing preference yields "0".
						if (getIntent().hasExtra("USER_ID")) {
							otherUsetId = getIntent().getExtras().getString(
									"USER_ID");
						} else {
							otherUsetId=userId;
							userId ="";
						}

						// Requests the current page with type "0", passing false for the flag that
						// onCreate passes as true.
						callGetFollwersListService(createFollowListJson(userId,
								otherUsetId, "0", JDConstants.APP_KEY,page),false);

					}
				});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followers);
		setCustomActionBar();
		initializeUI();
		SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(this);
		String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID,
				"0");
		// Same id selection as the pull handler, so the first load and later pages send the same
		// userId and otherUsetId.
		if (getIntent().hasExtra("USER_ID")) {
			otherUsetId = getIntent().getExtras().getString(
					"USER_ID");
			
		} else {
			otherUsetId=userId;
			userId ="";
		}

		// First load, with page still 1.
		callGetFollwersListService(
				createFollowListJson(userId, otherUsetId, "0", JDConstants.APP_KEY,page),
				true);

	}

	private void callGetFollwersListService(JSONObject followListJson,
			boolean status) {

		// Posts the body to GET_FOLLOWERS_LIST_URL through WebServiceAsynTask; the list, adapter
		// and page are only changed in the callbacks.
		new WebServiceAsynTask(FollowersListActivity.this,
				new CallBackListener() {

					@Override
					public void taskCompleted(String response) {
						try {
							if (mFollowersArrayList == null) {
								mFollowersArrayList = new ArrayList<Datum>();
							}
							System.out.println(response);
							
							Gson gson=new Gson();							
							// A reply that Gson cannot parse throws and is caught below, leaving
							// the list and page unchanged.
							FollowerBean categoryBeanResponse=gson.fromJson(response, FollowerBean.class);
							// Only a successful reply advances page, e.g. success on page 1 makes
							// the next pull ask for page 2.
							if (categoryBeanResponse.getSuccess()) {
								page++;
								mFollowersArrayList.addAll(categoryBeanResponse.getData());
							}

					
							if (mFollowersAdapter == null
									&& mFollowersArrayList.size() > 0) {
								mFollowersAdapter = new FollowersAdapter(
										FollowersListActivity.this,mFollowersArrayList,"");
								mListViewFollowers
										.setAdapter(mFollowersAdapter);
							}
							// The empty-list dialog appears after any reply that leaves the
							// accumulated list empty, including an unsuccessful first load.
							if (mFollowersArrayList.size()==0) {
								JDUtilityFunctions
								.showOnlyMesageDialogwithOkButton(
										FollowersListActivity.this,
										getString(R.string.app_name),
										getString(R.string.listing_no_follower_msg));

							}
							
							if (mFollowersAdapter != null) {						
	
								mFollowersAdapter.notifyDataSetChanged();
							}


						} catch (Exception e) {
							e.printStackTrace();
						}

						// Placed after the try so the pull indicator stops on success and on a
						// caught error alike.
						mPullRefreshListView
						.onRefreshComplete();
					}

					@Override
					public void taskFailed(String response) {
						mPullRefreshListView.onRefreshComplete();
						JDUtilityFunctions.showToastMessage(FollowersListActivity.this, FollowersListActivity.this.getString(R.string.invalid_request));
					}
				}, JDConstants.GET_FOLLOWERS_LIST_URL, followListJson, status,
				true).execute();

	}

	/**
	 * Builds the list request with the keys userId, otherUserId, type, appKey and page. A failed
	 * put is only logged, and the partly filled object is still returned.
	 */
	private JSONObject createFollowListJson(String USER_ID,
			String otherUsetId, String string, String appKey,int page) {

		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("userId", USER_ID);
			callGetItems.put("otherUserId", otherUsetId);
			callGetItems.put("type", string);
			callGetItems.put("appKey", appKey);
			callGetItems.put("page", page);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return callGetItems;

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
		// The back action of the custom bar closes this screen.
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

	/**
	 * Posts a follow or unfollow request to FOLLOW_URL. position names the row whose flag flips on
	 * completion, and taskFailed does nothing, so a failed call leaves the row unchanged.
	 */
	private void callFollowService(JSONObject mObjOfferJSON,boolean status,final int position) {
		new WebServiceAsynTask(FollowersListActivity.this,
				new CallBackListener() {

					@Override
					public void taskCompleted(String response) {

						try {

							// only toggles the state when the response is valid JSON
							new JSONObject(response);
							
							// The new state comes from flipping the local flag, not from the
							// reply: "1" (any case) becomes "0" and any other value becomes "1".
							if (mFollowersArrayList.get(position).getIsFollowing().equalsIgnoreCase("1"))
							{
								mFollowersArrayList.get(position).setIsFollowing("0");
								
							}
							else
							{
								mFollowersArrayList.get(position).setIsFollowing("1");	
								
							}
							
						
					
							// Hands the changed list to the adapter so the row redraws with its
							// new follow state.
							mFollowersAdapter.update(mFollowersArrayList);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mPullRefreshListView
						.onRefreshComplete();

					}

					@Override
					public void taskFailed(String response) {

					}
				}, JDConstants.FOLLOW_URL, mObjOfferJSON, status, true).execute();
	}
	/**
	 * Picks the action from the row's current flag. "0" sends action 1, and any other value sends
	 * action 0. For example, a row at "0" sends 1 and flips to "1" when the reply parses.
	 */
	private void callFollowServiceButton(int position) {

		
		SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(this);
		String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID,
				"0");
		if (mFollowersArrayList.get(position).getIsFollowing().equalsIgnoreCase("0"))
		{
			callFollowService(createFollowJson(userId, JDConstants.APP_KEY,1, mFollowersArrayList.get(position).getUserId()),false, position);
		}
		else
		{
			callFollowService(createFollowJson(userId, JDConstants.APP_KEY,0, mFollowersArrayList.get(position).getUserId()),false, position);
		}



	}
	/**
	 * Builds the follow request with the keys userId, appKey, action and otherUserId. A failed put
	 * is only logged.
	 */
	private JSONObject createFollowJson(String USER_ID,
			String AppKey, int action, String otherUserId) {

		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("userId", USER_ID);
			callGetItems.put("appKey", AppKey);
			callGetItems.put("action", action);
			callGetItems.put("otherUserId", otherUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return callGetItems;

	}

	@Override
	public void onClick(View v) {
		try {

			// Only taps on tv_follow do anything. Their tag must hold the row position as an
			// Integer, and any cast or index error is caught and logged.
			switch (v.getId()) {
			case R.id.tv_follow:
				int position = (Integer) v.getTag();
				callFollowServiceButton(position);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	
	}

}
