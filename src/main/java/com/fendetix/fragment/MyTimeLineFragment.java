/*
 * Shows the signed-in user's own profile header above a paged timeline of posts. onCreateView
 * inflates both the list layout and the header; onViewCreated then runs initUI, which attaches the
 * header and adapter, initListViewHeaderUI, which finds the header's views, and setListners, which
 * needs those views, in that order, before requesting page 1. callGetTimeLineService appends each
 * successful page to mTimeLineArrayList, bumps page and refreshes the header, and pulling from the
 * end of the list fetches the next page. Results from the post, status, comment and follow screens
 * come back through onActivityResult, which either patches the list or reloads it.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.activity.CommentListActivity;
import com.fendetix.activity.FollowersListActivity;
import com.fendetix.activity.FollowingActivity;
import com.fendetix.activity.PostActivity;
import com.fendetix.activity.SettingActivity;
import com.fendetix.activity.StatusActivity;
import com.fendetix.activity.UserReviewActivity;
import com.fendetix.adapter.TimeLineAdapter;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.timeline.TimeLineBean;
import com.fendetix.beans.timeline.Timeline;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.ui.roundedImageView.RoundedImageViewWithBorder;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyTimeLineFragment extends Fragment implements
		CustomActionBar.ActionBarCallbacks, View.OnClickListener {
	private PullToRefreshListView mPullRefreshGridView;
	private ListView mListViewTimeLine;
	private View header;
	private TextView mLocation, mUserStatus, mUploadPhoto, mUploadVideo,
			mCheckIn, mUserName, mFollowingCount, mFollowers, mReviewCount;
	private RoundedImageViewWithBorder mUserProfileImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private TabActivity mAct;
	protected TimeLineAdapter mTimeLineAdapter;
	private ArrayList<Timeline> mTimeLineArrayList;
	private LinearLayout mTextViewPost, mLinearFollowers, mLinearFollowing,
			mLinearReview;
	private ImageView mUserPicInputField, mEditProfile;
	/**
	 * Next page to request; it goes up by one after each successful response and is reset to 1
	 * only where the list is cleared.
	 */
	private int page = 1;
	/**
	 * Filled from the last successful response and passed to PostActivity; stays empty until one
	 * arrives.
	 */
	private String userPicUrl = "";
	private String mUserId = "0";
	/**
	 * Remembers which list item a comment screen was opened for, so its result can update that
	 * item's count.
	 */
	private int commentPosition;
	/**
	 * Both stay null until the first successful response and are what openUserReviewActivity
	 * sends.
	 */
	private String storeId, storeType;
	public static MyTimeLineFragment instance;
	
	public static MyTimeLineFragment newInstance() {
		MyTimeLineFragment faqFrag = new MyTimeLineFragment();
		// Publishes the new object as the static instance, so only fragments built through
		// newInstance are returned by getInstance.
		instance = faqFrag;
		return faqFrag;
	}

	public static MyTimeLineFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = (TabActivity) activity;
		imageLoader = JDUtilityFunctions.getImageLoader(mAct);
		imageOptions = JDUtilityFunctions
				.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_timeline, null);
		// The header is inflated here but only attached to the list in initUI, so it must exist
		// before onViewCreated runs.
		header = inflater.inflate(R.layout.layout_my_profile_view, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			AddressDbHelper dbHelper = new AddressDbHelper(mAct);
			AddressBean defaultAddress = dbHelper.getDefaultAddress();
			initUI(view);
			initListViewHeaderUI();
			setListners();
			SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(mAct);
			// The saved status is shown straight away; a successful response overwrites it in
			// updateListViewHeaderUI.
			String status = prefsObject
					.getString("pref_userStatus", "");			
			if (status != null && !status.equalsIgnoreCase("")) {
				mUserStatus.setText(status);
			}
			prefsObject = PreferenceManager.getDefaultSharedPreferences(mAct);
			mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
			// The first page is fetched with the flag true, unlike the pull-to-refresh and
			// return-from-activity reloads, which pass false.
			callGetTimeLineService(
					createTimeLineJson(mUserId, JDConstants.APP_KEY, "", page), true);

			mAct.getCustomActionbar().updateActionBar("Me",
					defaultAddress.getAddress(), 7, this);
			mAct.getCustomActionbar().showSettingButtonOnHeader();
			mAct.getCustomActionbar().showRefreshButtonOnHeader();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		TabActivity.getInstance().ShowTab();
		try {
			// Any exception from selecting the tab is ignored, so resume carries on.
			TabActivity.getInstance().setTabCurrentSelectionPosition(2);
		} catch (Exception e) {

		}
	}

	private void setListners() {
		mTextViewPost.setOnClickListener(this);
		mUploadPhoto.setOnClickListener(this);
		mUploadVideo.setOnClickListener(this);
		mFollowers.setOnClickListener(this);
		mLinearFollowers.setOnClickListener(this);
		mLinearFollowing.setOnClickListener(this);
		mLinearReview.setOnClickListener(this);
		mCheckIn.setOnClickListener(this);
	}

	private void initListViewHeaderUI() {
		mUserProfileImage = (RoundedImageViewWithBorder) header
				.findViewById(R.id.timeline_user_picture);
		mEditProfile = (ImageView) header
				.findViewById(R.id.timeline_edit_profile);
		mUserName = (TextView) header.findViewById(R.id.timeline_user_name);
		mLocation = (TextView) header.findViewById(R.id.timeline_user_location);
		mUserStatus = (TextView) header.findViewById(R.id.timeline_user_status);
		mUserPicInputField = (ImageView) header
				.findViewById(R.id.timeline_user_picture_input_field);
		mTextViewPost = (LinearLayout) header.findViewById(R.id.timeline_tv_post);

		mUploadPhoto = (TextView) header.findViewById(R.id.timeline_btn_photo);
		mUploadVideo = (TextView) header.findViewById(R.id.timeline_btn_video);
		mCheckIn = (TextView) header.findViewById(R.id.timeline_btn_location);
		mReviewCount = (TextView) header.findViewById(R.id.review_count);
		mFollowingCount = (TextView) header.findViewById(R.id.following_count);
		mFollowers = (TextView) header.findViewById(R.id.followers_count);
		mLinearFollowers = (LinearLayout) header.findViewById(R.id.ll_followers);
		mLinearFollowing = (LinearLayout) header.findViewById(R.id.ll_following);
		mLinearReview = (LinearLayout) header.findViewById(R.id.ll_review);

		// The edit icon gets its listener here instead of in setListners.
		mEditProfile.setOnClickListener(this);

	}

	private void initUI(View v) {
		try {
			mPullRefreshGridView = (PullToRefreshListView) v
					.findViewById(R.id.timeline_listview_pull_refresh);
			mListViewTimeLine = mPullRefreshGridView.getRefreshableView();
			// The header goes in before setAdapter, since older Android versions reject a header
			// added after an adapter is set.
			mListViewTimeLine.addHeaderView(header);

			mTimeLineArrayList = new ArrayList<Timeline>();

			mTimeLineAdapter = new TimeLineAdapter(mAct, mTimeLineArrayList,
					"", this);
			mTimeLineAdapter.setClickListener(this);
			mListViewTimeLine.setAdapter(mTimeLineAdapter);

			// Only pulling at the bottom triggers a refresh, which loads the next page instead of
			// reloading from the top.
			mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			mListViewTimeLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			mPullRefreshGridView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {

							final SharedPreferences prefsObject = PreferenceManager
									.getDefaultSharedPreferences(mAct);
							String userId = prefsObject.getString(
									JDConstants.PREFERENCE_USERID, "0");
							// Reads the user id afresh and asks for the current page, so each
							// completed pull appends one more page.
							callGetTimeLineService(
									createTimeLineJson(userId,
											JDConstants.APP_KEY, "", page),
									false);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void callGetTimeLineService(JSONObject mObjJSON, boolean isDialog) {
		new WebServiceAsynTask(mAct, new CallBackListener() {
			@Override
			public void taskCompleted(String bundle) {
				try {

					if (mTimeLineArrayList == null) {
						mTimeLineArrayList = new ArrayList<Timeline>();
					}
					System.out.println(bundle);
					Gson gson = new Gson();
					TimeLineBean timelineBeanResponse = gson.fromJson(bundle,
							TimeLineBean.class);
					// When success is false nothing is appended and page stays the same, but the
					// empty-list check below still runs. Example: page 1 brings 10 items, so page
					// becomes 2; a page 2 with no items still makes page 3 and leaves 10 items, so
					// no dialog appears.
					if (timelineBeanResponse.getSuccess()) {
						updateListViewHeaderUI(timelineBeanResponse);
						page++;
						mTimeLineArrayList
								.addAll(timelineBeanResponse.getData()
										.getTimeline());
					}
					// An adapter is built here only if initUI failed to make one and there is now
					// data to show.
					if (mTimeLineAdapter == null
							&& mTimeLineArrayList.size() > 0) {
						mTimeLineAdapter = new TimeLineAdapter(mAct,
								mTimeLineArrayList, "", MyTimeLineFragment.this);

						mListViewTimeLine.setAdapter(mTimeLineAdapter);
					}
					// The dialog depends on the whole accumulated list, not on this response, so
					// it only appears while nothing at all has been loaded.
					if (mTimeLineArrayList.size() == 0) {
						JDUtilityFunctions.showOnlyMesageDialogwithOkButton(
								mAct, getString(R.string.app_name),
								getString(R.string.listing_no_notification_msg));
					}

					if (mTimeLineAdapter != null) {
						mTimeLineAdapter.update(mTimeLineArrayList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs after the try block so the refresh indicator stops even when parsing
				// throws.
				mPullRefreshGridView.onRefreshComplete();
			}

			@Override
			public void taskFailed(String bundle) {
				System.out.println("FAILED");
				mPullRefreshGridView.onRefreshComplete();
				JDUtilityFunctions.showToastMessage(mAct, mAct.getString(R.string.invalid_request));
			}
		}, JDConstants.GET_TIMELINE_URL, mObjJSON, isDialog, true).execute();
	}

	private void updateListViewHeaderUI(TimeLineBean timeLineBean) {
		// The name changes only when both parts are present; otherwise the previous text stays.
		if (timeLineBean.getData().getFirstName() != null
				&& timeLineBean.getData().getLastName() != null) {
			mUserName.setText(timeLineBean.getData().getFirstName() + " "
					+ timeLineBean.getData().getLastName());
		}
		if (timeLineBean.getData().getAddress() != null) {
			mLocation.setText(timeLineBean.getData().getAddress());
		}
		mUserStatus.setText(timeLineBean.getData().getStatus());
		userPicUrl = timeLineBean.getData().getUserImage();
		// The user id and profile type from the response become the store id and type that the
		// review screen receives.
		storeId = timeLineBean.getData().getUserId();
		storeType = timeLineBean.getData().getProfileType();
		imageLoader.displayImage(timeLineBean.getData().getUserImage(),
				mUserProfileImage, imageOptions,
				new AnimateFirstDisplayListener());
		imageLoader.displayImage(timeLineBean.getData().getUserImage(),
				mUserPicInputField, imageOptions,
				new AnimateFirstDisplayListener());
		// Appending an empty string makes each count a String, so setText never reads it as a
		// resource id.
		mReviewCount.setText(timeLineBean.getData().getCountReviews() + "");
		mFollowingCount
				.setText(timeLineBean.getData().getCountFollowing() + "");
		mFollowers.setText(timeLineBean.getData().getCountFollowers() + "");
	}

	private JSONObject createTimeLineJson(String mUserId, String mAppKey,
			String mOtherUserId, int page) {

		JSONObject callGetItems = new JSONObject();
		try {
			// userId is always sent empty; the id passed in goes out as otherUserId, and the third
			// argument is not written to the JSON.
			callGetItems.put("userId", "");
			callGetItems.put("appKey", mAppKey);
			callGetItems.put("otherUserId", mUserId);
			callGetItems.put("page", page);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return callGetItems;
	}



	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_review:
				openUserReviewActivity();
				break;

			case R.id.ll_followers:
				openFollowersListActivity();
				break;
			case R.id.timeline_edit_profile:
				Intent intentStatus = new Intent(mAct, StatusActivity.class);
				intentStatus.putExtra("status", mUserStatus.getText().toString());
				// Request code 51 brings the edited status back through onActivityResult.
				startActivityForResult(intentStatus, 51);
				break;
			case R.id.ll_following:
				openFollowingActivity();
				break;
			case R.id.timeline_tv_post:
				openPostActivity();
				break;

			// The post, photo, video, check-in and like buttons all open the same post screen with
			// request code 5.
			case R.id.timeline_btn_photo:
				openPostActivity();
				break;

			case R.id.timeline_btn_video:
				openPostActivity();
				break;

			case R.id.timeline_btn_location:
				openPostActivity();
				break;
			case R.id.tv_timeline_like:
				openPostActivity();
				break;
			case R.id.tv_timeline_comment:
				// The view's tag must be an Integer index into mTimeLineArrayList; any other tag
				// throws and is swallowed by the catch below.
				int position = (Integer) v.getTag();
				openCommentActivity(position);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openCommentActivity(int position) {
		commentPosition=position;
		Intent intent = new Intent(mAct, CommentListActivity.class);
		intent.putExtra("POST_ID", mTimeLineArrayList.get(position).getPostId());
		// Request code 6 lets onActivityResult add the new comments to the item at
		// commentPosition.
		startActivityForResult(intent, 6);
	}

	private void openFollowingActivity() {
		Intent intent = new Intent(mAct, FollowingActivity.class);
		// Following and followers share request code 7, and on return either one reloads the
		// timeline.
		startActivityForResult(intent, 7);
	}

	private void openFollowersListActivity() {
		Intent intent = new Intent(mAct, FollowersListActivity.class);
		startActivityForResult(intent, 7);
	}

	private void openPostActivity() {
		Intent intent = new Intent(mAct, PostActivity.class);
		intent.putExtra("USER_PIC", userPicUrl);
		startActivityForResult(intent, 5);
	}

	@Override
	public void onMenuSelected() {
		// NA in this fragment
	}

	@Override
	public void onFilterSelected() {
		// Restarting from page 1 with an empty list gives a full reload instead of appending.
		page = 1;
		mTimeLineArrayList.clear();
		callGetTimeLineService(
				createTimeLineJson(mUserId, JDConstants.APP_KEY, "", page), true);

	}

	@Override
	public void onLocationSelected() {
		// NA in this fragment
	}

	@Override
	public void onBackSelected() {

	}

	@Override
	public void onPipeSelected() {
		// NA in this fragment
	}

	@Override
	public void onSearchSelected() {
		// The action bar's search callback opens the settings screen here.
		Intent intent = new Intent(mAct, SettingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onDoneSelected() {
		// NA in this fragment
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 5) {
				// After a new post, the list is cleared and page 1 fetched again so the post
				// appears at the top.
				if (resultCode == JDConstants.POST_DONE) {
					page = 1;
					mTimeLineArrayList.clear();
					final SharedPreferences prefsObject = PreferenceManager
							.getDefaultSharedPreferences(mAct);
					String userId = prefsObject.getString(
							JDConstants.PREFERENCE_USERID, "0");
					callGetTimeLineService(
							createTimeLineJson(userId, JDConstants.APP_KEY, "",
									page), false);
				}
			} else if (requestCode == 51) {
				if (resultCode == Activity.RESULT_OK) {
					// Only a RESULT_OK result updates the status text; any other result leaves the
					// old text.
					mUserStatus.setText(data.getStringExtra("userStatus"));
				}
			} else if (requestCode == 7) {
				final SharedPreferences prefsObject = PreferenceManager
						.getDefaultSharedPreferences(mAct);
				String userId = prefsObject.getString(
						JDConstants.PREFERENCE_USERID, "0");
				// This reload keeps both the list and the current page, so the next page is
				// appended. Example: after page 1 loads, page is 2, so coming back from the
				// followers screen adds page 2.
				callGetTimeLineService(
						createTimeLineJson(userId, JDConstants.APP_KEY, "", page),
						false);
			} else if (requestCode == 6) {
				if (resultCode == 45) {
					String count = "";
					if(data.hasExtra("COMMENT_COUNT"))
                    {
					count=data.getExtras().getString("COMMENT_COUNT");
                    }
					// The returned count is added to the item's total rather than replacing it.
					// Example: a previous total of 3 and a returned "2" make 5.
					int updatedCommentCount=Integer.parseInt(count);
					int prevcommentCount=mTimeLineArrayList.get(commentPosition).getTotalComments();
					mTimeLineArrayList.get(commentPosition).setTotalComments(updatedCommentCount+prevcommentCount);
					mTimeLineAdapter.update(mTimeLineArrayList);
				}
			}else if(requestCode==46)
            {
				final SharedPreferences prefsObject = PreferenceManager
						.getDefaultSharedPreferences(mAct);
				String userId = prefsObject.getString(
						JDConstants.PREFERENCE_USERID, "0");
				// Like request code 7, this fetches the current page and appends it without
				// clearing.
				callGetTimeLineService(
						createTimeLineJson(userId, JDConstants.APP_KEY, "", page),
						false);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openUserReviewActivity() {
		Intent intent = new Intent(mAct, UserReviewActivity.class);
		intent.putExtra("STORE_ID", storeId);
		intent.putExtra("STORE_TYPE", storeType);
		// Started without a request code, so coming back from reviews does not reload anything.
		startActivity(intent);
	}
}
