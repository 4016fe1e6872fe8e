/*
 * Shows another user's profile header above their paginated timeline and lets the viewer follow or
 * unfollow them, or open their reviews, their followers list or a post's comments. onCreate
 * inflates the header before initializeUI adds it to the list, binds the header views, wires their
 * clicks, then requests page 1 of the timeline for the user ID passed in the intent. Each
 * successful response advances page, refreshes the header and appends posts to mTimeLineArrayList,
 * which the adapter displays. A follow change or a return from the followers list resets page to
 * 1, clears the list and reloads, while a return from comments only adjusts one post's comment
 * count.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.adapter.TimeLineAdapter;
import com.fendetix.beans.getitemsforshop.ShopFragmentFilterBean;
import com.fendetix.beans.timeline.TimeLineBean;
import com.fendetix.beans.timeline.Timeline;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.ui.roundedImageView.RoundedImageViewWithBorder;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

public class OtherUserTimeLineActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks, View.OnClickListener {
	private TextView mUserName;
	private TextView mUserStatus;
	private CustomActionBar mCustomActionbar;
	private PullToRefreshListView mPullRefreshGridView;
	private ListView mListViewTimeLine;
	private ImageView mEditProfile;
	private RoundedImageViewWithBorder mUserProfileImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private TextView mLocation;
	private View header;
	protected TimeLineAdapter mTimeLineAdapter;
	private ArrayList<Timeline> mTimeLineArrayList;
	/**
	 * Next timeline page to request; starts at 1 and is advanced only after a successful response.
	 */
	private int page = 1;

	private TextView mReviewCount;
	private TextView mFollowersCount;
	private LinearLayout mFollowers;
	private TextView mIsFollowBtn;
	/**
	 * Follow state from the last successful timeline response, "1" when the viewer already follows
	 * this user; onClick reads it to choose the follow action.
	 */
	private String isFollow;
	private LinearLayout mLinearReview;
	private LinearLayout mLinearFollowers;
	/**
	 * Index of the post whose comments were opened, kept until onActivityResult adds the returned
	 * count to that post.
	 */
	private int commentPosition;
	private String otherUserId;
	/**
	 * Filled from the loaded profile's user ID and profile type, and passed to the review screen
	 * as its store extras.
	 */
	private String storeId, storeType;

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

	@Override
	public void initializeUI() {
		String userName = "";
		if (getIntent().hasExtra("USER_NAME")) {
			userName = getIntent().getExtras().getString("USER_NAME");
		}
		// The title is the USER_NAME extra, or empty when the launcher passed none.
		mCustomActionbar.updateActionBar(userName, 3, this);
		mPullRefreshGridView = (PullToRefreshListView) findViewById(R.id.timeline_listview_pull_refresh);
		mListViewTimeLine = mPullRefreshGridView.getRefreshableView();
		// header must already be inflated by onCreate; it is added before setAdapter, as ListView
		// requires on older Android versions.
		mListViewTimeLine.addHeaderView(header);

		mTimeLineArrayList = new ArrayList<Timeline>();
		mTimeLineAdapter = new TimeLineAdapter(this, mTimeLineArrayList, "", null);
		// The adapter sends clicks on its row controls, such as the comment control, to onClick
		// here.
		mTimeLineAdapter.setClickListener(this);
		
		mListViewTimeLine.setAdapter(mTimeLineAdapter);
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mListViewTimeLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Load the next page of the timeline
				SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(OtherUserTimeLineActivity.this);
				String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
				// Sends the current page, which the last successful response already advanced, so
				// each pull fetches the next page and appends it. Example: after the first load
				// page is 2, so the first pull requests page 2 and, on success, sets page to 3; an
				// unsuccessful response leaves page at 2 so the next pull asks again.
				callGetTimeLineService(createTimeLineJson(userId, JDConstants.APP_KEY, otherUserId, page), true);

			}
		});
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_timeline);
		setCustomActionBar();
		// Inflated with no parent before initializeUI, which adds it as the list header, and
		// before initListViewHeaderUI, which looks up views inside it.
		header = getLayoutInflater().inflate(R.layout.layout_other_user_profile_view, null);
		imageLoader = JDUtilityFunctions.getImageLoader(this);
		imageOptions = JDUtilityFunctions.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
		initializeUI();
		initListViewHeaderUI();
		// Must follow initListViewHeaderUI, which assigns the views that receive these listeners.
		setListners();
		SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
		String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
		// Without a USER_ID extra the timeline is requested with an empty otherUserId.
		otherUserId = "";
		if (getIntent().hasExtra("USER_ID")) {
			otherUserId = getIntent().getExtras().getString("USER_ID");
		}
		callGetTimeLineService(createTimeLineJson(userId, JDConstants.APP_KEY, otherUserId, page), true);

	}

	private void setListners() {
		mLinearFollowers.setOnClickListener(this);
		mLinearReview.setOnClickListener(this);
		mIsFollowBtn.setOnClickListener(this);
	}

	/**
	 * Builds { userId, appKey, otherUserId, page } for the timeline service, with page stored as a
	 * number.
	 */
	private JSONObject createTimeLineJson(String mUserId, String mAppKey, String mOtherUserId, int page) {
		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("userId", mUserId);
			callGetItems.put("appKey", mAppKey);
			callGetItems.put("otherUserId", mOtherUserId);
			callGetItems.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callGetItems;
	}

	private void initListViewHeaderUI() {
		mUserProfileImage = (RoundedImageViewWithBorder) header.findViewById(R.id.timeline_user_picture);
		mUserName = (TextView) header.findViewById(R.id.timeline_user_name);
		mLocation = (TextView) header.findViewById(R.id.timeline_user_location);
		mUserStatus = (TextView) header.findViewById(R.id.timeline_user_status);
		mReviewCount = (TextView) header.findViewById(R.id.tv_other_user_profile_review_count);
		mFollowersCount = (TextView) header.findViewById(R.id.tv_other_user_profile_followers_count);
		mIsFollowBtn = (TextView) header.findViewById(R.id.timeline_tv_follow);
		mLinearFollowers = (LinearLayout) header.findViewById(R.id.ll_other_user_profile_followers);
		mLinearReview = (LinearLayout) header.findViewById(R.id.ll_other_user_profile_review);

	}

	private void updateListViewHeaderUI(TimeLineBean timeLineBean) {
		// The name is set only when both first and last name are present; otherwise the header
		// keeps its previous text.
		if (timeLineBean.getData().getFirstName() != null && timeLineBean.getData().getLastName() != null) {
			mUserName.setText(timeLineBean.getData().getFirstName() + " " + timeLineBean.getData().getLastName());
		}
		mLocation.setText(timeLineBean.getData().getAddress());
		isFollow = timeLineBean.getData().getIsFollowing();
		mUserStatus.setText(timeLineBean.getData().getStatus());
		// The counts are concatenated to "" so setText gets a CharSequence; passing an int would
		// be read as a string resource ID.
		mReviewCount.setText("" + timeLineBean.getData().getCountReviews());
		mFollowersCount.setText("" + timeLineBean.getData().getCountFollowers());
		// Any value other than "1", including null, shows FOLLOW.
		if ("1".equalsIgnoreCase(timeLineBean.getData().getIsFollowing())) {
			mIsFollowBtn.setText("UNFOLLOW");
		} else {
			mIsFollowBtn.setText("FOLLOW");
		}
		storeId = timeLineBean.getData().getUserId();
		storeType = timeLineBean.getData().getProfileType();

		this.imageLoader.displayImage(timeLineBean.getData().getUserImage(), mUserProfileImage, imageOptions, new AnimateFirstDisplayListener());

	}

	private void callGetTimeLineService(JSONObject mObjJSON, boolean isDialog) {
		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskCompleted(String mStrJsonResponce) {
				try {
					if (mTimeLineArrayList == null) {
						mTimeLineArrayList = new ArrayList<Timeline>();
					}
					System.out.println(mStrJsonResponce);
					Gson gson = new Gson();
					TimeLineBean timelineBeanResponse = gson.fromJson(mStrJsonResponce, TimeLineBean.class);
					// When success is false nothing is appended and page stays the same, but the
					// empty check below still runs on the existing list.
					if (timelineBeanResponse.getSuccess()) {
						page++;
						updateListViewHeaderUI(timelineBeanResponse);
						mTimeLineArrayList.addAll(timelineBeanResponse.getData().getTimeline());
					}

					if (mTimeLineAdapter == null) {
						if (mTimeLineArrayList.size() > 0) {
							mTimeLineAdapter = new TimeLineAdapter(OtherUserTimeLineActivity.this, mTimeLineArrayList, "", null);
							mListViewTimeLine.setAdapter(mTimeLineAdapter);
						}
					}
					// The dialog appears whenever the accumulated list is empty after a response,
					// including a first page that comes back with no posts.
					if (mTimeLineArrayList.size() == 0) {
						JDUtilityFunctions.showOnlyMesageDialogwithOkButton(OtherUserTimeLineActivity.this, getString(R.string.app_name),
								getString(R.string.listing_no_notification_msg));
					}
					if (mTimeLineAdapter != null) {

						// update receives the whole accumulated list, not only the newly added
						// page.
						mTimeLineAdapter.update(mTimeLineArrayList);
					}
					mPullRefreshGridView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void taskFailed(String mStrJsonResponce) {
				mPullRefreshGridView.onRefreshComplete();
				JDUtilityFunctions.showToastMessage(OtherUserTimeLineActivity.this, OtherUserTimeLineActivity.this.getString(R.string.invalid_request));
			}
		}, JDConstants.GET_TIMELINE_URL, mObjJSON, isDialog,true).execute();

	}

	private JSONObject createShopJson(ShopFragmentFilterBean filterBean) {
		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("categoryId", filterBean.getCategoryId());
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
	public void onClick(View v) {
		try {
			// Header views and the adapter's comment control share this handler; an exception in
			// any branch is caught and printed.
			switch (v.getId()) {

				case R.id.timeline_tv_follow:
					SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
					String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
					// Action 0 unfollows an already followed user, 1 follows
					if (isFollow.equalsIgnoreCase("1")) {
						callFollowService(createFollowJson(userId, JDConstants.APP_KEY, 0, otherUserId), false);
					} else {
						callFollowService(createFollowJson(userId, JDConstants.APP_KEY, 1, otherUserId), false);
					}
					break;
				case R.id.ll_other_user_profile_review:
					openUserReviewActivity();
					break;
				case R.id.ll_other_user_profile_followers:
					openFollowersListActivity();
					break;
				case R.id.tv_timeline_comment:
					// The comment control carries its post's index in mTimeLineArrayList as an
					// Integer tag.
					int commentPosition =(Integer)v.getTag();
					openCommentActivity(commentPosition);
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openCommentActivity(int position) {
		// Stored before starting the comment screen so onActivityResult can find the same post
		// when it returns.
		commentPosition = position;
		Intent intent = new Intent(this, CommentListActivity.class);
		intent.putExtra("POST_ID", mTimeLineArrayList.get(position).getPostId());
		startActivityForResult(intent, 6);
	}

	private void openFollowersListActivity() {
		Intent intent = new Intent(this, FollowersListActivity.class);
		intent.putExtra("USER_ID", otherUserId);
		// Request code 7 makes onActivityResult reload the timeline from page 1 whatever the
		// result code.
		startActivityForResult(intent, 7);

	}

	private void callFollowService(JSONObject mObjJSON, boolean isDialog) {
		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskCompleted(String mStrJsonResponce) {
				try {
					SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(OtherUserTimeLineActivity.this);
					String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
					// After a follow change, the timeline is requested again from the first page
					// so the header shows the new follow state and counts.
					page = 1;
					// Clearing is needed because the reload appends; without it page 1 would be
					// added after the old posts.
					mTimeLineArrayList.clear();
					callGetTimeLineService(createTimeLineJson(userId, JDConstants.APP_KEY, otherUserId, page), true);

				} catch (Exception e) {
					e.printStackTrace();
				}
				mPullRefreshGridView.onRefreshComplete();
			}

			// On failure the follow state and header stay as they were and nothing is shown.
			@Override
			public void taskFailed(String mStrJsonResponce) {

			}
		}, JDConstants.FOLLOW_URL, mObjJSON, isDialog,true).execute();

	}

	/**
	 * action is 1 to follow and 0 to unfollow, as chosen in onClick.
	 */
	private JSONObject createFollowJson(String userId, String appKey, int action, String otherUserId) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("appKey", appKey);
			json.put("action", action);
			json.put("otherUserId", otherUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 6: returned from comments, 7: returned from followers list
		if (requestCode == 6) {
			// Only result code 45 is handled: the COMMENT_COUNT extra is parsed and added to the
			// stored post's total, so a post showing 3 comments with "2" returned now shows 5.
			if (resultCode == 45) {
				String count = "";
				if (data.hasExtra("COMMENT_COUNT")) {
					count = data.getExtras().getString("COMMENT_COUNT");
				}
				int count1 = Integer.parseInt(count);
				int i = mTimeLineArrayList.get(commentPosition).getTotalComments();
				mTimeLineArrayList.get(commentPosition).setTotalComments(i += count1);
				mTimeLineAdapter.update(mTimeLineArrayList);
			}

		} else if (requestCode == 7) {
			SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
			String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
			// Any return from the followers list resets paging and reloads without a progress
			// dialog.
			page = 1;
			mTimeLineArrayList.clear();
			callGetTimeLineService(createTimeLineJson(userId, JDConstants.APP_KEY, otherUserId, page), false);
		}
	}

	/**
	 * storeId and storeType come from the last loaded profile; before any successful load both are
	 * null.
	 */
	private void openUserReviewActivity() {
		Intent intent = new Intent(this, UserReviewActivity.class);
		intent.putExtra("STORE_ID", storeId);
		intent.putExtra("STORE_TYPE", storeType);
		startActivity(intent);

	}
}
