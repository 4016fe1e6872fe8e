/*
 * Shows a merchant's profile header above a paged list of their timeline posts, for the user id
 * passed in the USER_ID extra. onCreate builds the action bar, the list and its header, binds the
 * header views and click listeners, then requests page 1. Each successful response refills the
 * header, appends its posts and advances the page counter, and pulling from the list's end
 * requests that page. Following, unfollowing or liking a post sends a request and then clears the
 * list and reloads from page 1, as does returning from the followers list. The shared state is the
 * page counter, the post list and the follow and store values from the last response.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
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

public class MerchantTimeLineActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks,
        View.OnClickListener {

    private CustomActionBar mCustomActionbar;
    /**
     * Pull-to-refresh wrapper whose inner ListView is mListViewTimeLine; its refresh indicator is
     * ended by every timeline, like and follow response handler.
     */
    private PullToRefreshListView mPullRefreshGridView;
    private ListView mListViewTimeLine;
    protected TimeLineAdapter mTimeLineAdapter;
    /**
     * Posts for all pages loaded so far, in arrival order; the same instance is given to the
     * adapter, appended on each successful page and cleared before each reload from page 1.
     */
    private ArrayList<Timeline> mTimeLineArrayList;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private RoundedImageViewWithBorder mUserProfileImage;
    private TextView mUserName, mLocation, mReviewCount, mOfferCount, mFollowers, mRating, mMinimumOrderValue,
            mDeleveryTime, mContactNumber, mContactAddress, mIsFollow;
    private View header;
    /**
     * Merchant id from the USER_ID extra, left as "" when the extra is absent; sent as otherUserId
     * in every timeline and follow request and passed on to the followers list.
     */
    String otherUserId = "";
    private LinearLayout mLinearFollowers, mLinearOffers, mLinearReview;
    /**
     * Set by updateListViewHeaderUI from the last successful response and null before it; isFollow
     * picks the follow action, storeId and storeType go to the review and offers screens.
     */
    private String isFollow, storeId, storeType;
    /**
     * List index of the post whose comments were opened, read back when the comment screen returns
     * with request code 6.
     */
    private int commentPosition;
    private LinearLayout container;
    /**
     * Next page to request: starts at 1, rises by one after each successful response and is reset
     * to 1 before each reload. After the first load it is 2, so the first pull asks for page 2.
     */
    private int page = 1;

    /**
     * Must run before initializeUI, which calls updateActionBar on the mCustomActionbar created
     * here; hides the title, home and logo so only the custom view shows.
     */
    @Override
    public void setCustomActionBar() {
        mCustomActionbar = new CustomActionBar(this);
        android.app.ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
    }

    @Override
    public void initializeUI() {
        imageLoader = JDUtilityFunctions.getImageLoader(this);
        imageOptions = JDUtilityFunctions.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
        mCustomActionbar.updateActionBar("Merchant Profile", 3, this);
        mPullRefreshGridView = (PullToRefreshListView) findViewById(R.id.timeline_listview_pull_refresh);
        mListViewTimeLine = mPullRefreshGridView.getRefreshableView();
        // The header is inflated without a parent and added before setAdapter, which older
        // platform versions require; it takes list position 0 ahead of the posts.
        header = getLayoutInflater().inflate(R.layout.layout_merchant_profile_view, null);
        mListViewTimeLine.addHeaderView(header);

        mTimeLineArrayList = new ArrayList<Timeline>();
        // The activity is the adapter's click listener, so the like and comment views in each row
        // are dispatched through onClick.
        mTimeLineAdapter = new TimeLineAdapter(this, mTimeLineArrayList, "", null);
        mTimeLineAdapter.setClickListener(this);
        mListViewTimeLine.setAdapter(mTimeLineAdapter);
        // Only pulling up past the last row triggers a refresh, so the list grows page by page and
        // there is no pull-down reload.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListViewTimeLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Pulling from the end loads the next page of the timeline
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The logged-in user id comes from default shared preferences, with "0" when none
                // is stored; the same lookup is repeated before every request.
                String mUserId = "";
                SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(MerchantTimeLineActivity.this);
                if (prefsObject != null) {
                    mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
                }
                // Uses the current page value, which the last successful response already
                // advanced, and shows no progress dialog during a pull.
                callGetTimeLineService(createTimeLineJson(mUserId, JDConstants.APP_KEY, otherUserId, page), false);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: initializeUI needs the action bar object, and
        // initListViewHeaderUI and setListner need the header it inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        setCustomActionBar();
        initializeUI();
        initListViewHeaderUI();
        setListner();
        String mUserId = "";
        SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefsObject != null) {
            mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
        }
        if (getIntent().hasExtra("USER_ID")) {
            otherUserId = getIntent().getExtras().getString("USER_ID");
        }
        // The first load requests page 1 with a progress dialog; later pages come only from pulls.
        callGetTimeLineService(createTimeLineJson(mUserId, JDConstants.APP_KEY, otherUserId, page), true);
    }

    private void setListner() {
        mLinearFollowers.setOnClickListener(this);
        mLinearOffers.setOnClickListener(this);
        mLinearReview.setOnClickListener(this);
        mIsFollow.setOnClickListener(this);

    }

    /**
     * Builds the timeline request body with userId, appKey, otherUserId and page; an exception
     * from put is printed and the object is returned with the keys added so far.
     */
    private JSONObject createTimeLineJson(String mUserId, String mAppKey, String mOtherUserId, int page) {
        JSONObject mObjJSON = new JSONObject();
        try {
            mObjJSON.put("userId", mUserId);
            mObjJSON.put("appKey", mAppKey);
            mObjJSON.put("otherUserId", mOtherUserId);
            mObjJSON.put("page", page);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return mObjJSON;
    }

    /**
     * Sends the body to the timeline URL through WebServiceAsynTask; the listener decides what
     * happens to the list and header when the response or failure arrives.
     */
    private void callGetTimeLineService(JSONObject mObjJSON, boolean mShowProressDialog) {
        new WebServiceAsynTask(this, new CallBackListener() {

            @Override
            public void taskFailed(String response) {
                // On failure the page counter is unchanged, so the next pull asks for the same
                // page again.
                mPullRefreshGridView.onRefreshComplete();
                JDUtilityFunctions.showToastMessage(MerchantTimeLineActivity.this, MerchantTimeLineActivity.this.getString(R.string.invalid_request));
            }

            @Override
            public void taskCompleted(String response) {
                try {
                    if (mTimeLineArrayList == null) {
                        mTimeLineArrayList = new ArrayList<Timeline>();
                    }
                    System.out.println(response);
                    Gson gson = new Gson();
                    // A body Gson cannot parse throws here, is caught below, and leaves the list,
                    // header and page untouched.
                    TimeLineBean mTimelineBeanResponse = gson.fromJson(response, TimeLineBean.class);
                    // Only a successful response updates the header, advances the page and appends
                    // rows. Example: page 1 with 10 posts leaves 10 rows and page 2; page 2 with
                    // 10 more gives 20 rows and page 3.
                    if (mTimelineBeanResponse.getSuccess()) {
                        updateListViewHeaderUI(mTimelineBeanResponse);
                        page++;
                        mTimeLineArrayList.addAll(mTimelineBeanResponse.getData().getTimeline());
                    }
                    // Creates and attaches an adapter only when none exists and there are rows to
                    // show.
                    if (mTimeLineAdapter == null && mTimeLineArrayList.size() > 0) {
                        mTimeLineAdapter = new TimeLineAdapter(MerchantTimeLineActivity.this, mTimeLineArrayList, "", null);
                        mListViewTimeLine.setAdapter(mTimeLineAdapter);
                    }
                    // An empty list after any response shows the no-content dialog, including a
                    // reload from page 1 that returns nothing, since the list is cleared before
                    // reloads.
                    if (mTimeLineArrayList.size() == 0) {
                        JDUtilityFunctions.showOnlyMesageDialogwithOkButton(MerchantTimeLineActivity.this,
                                getString(R.string.app_name), getString(R.string.listing_no_notification_msg));
                    }
                    if (mTimeLineAdapter != null) {
                        mTimeLineAdapter.update(mTimeLineArrayList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ends the pull indicator whether parsing succeeded or threw.
                mPullRefreshGridView.onRefreshComplete();
            }
        }, JDConstants.GET_TIMELINE_URL, mObjJSON, mShowProressDialog, true).execute();

    }

    /**
     * Posts a like for one post to the like URL; on completion the timeline is reloaded from page
     * 1 with a progress dialog, and a failure does nothing.
     */
    private void callFavoriteService(JSONObject mObjJSON, boolean mShowProressDialog) {

        new WebServiceAsynTask(this, new CallBackListener() {

            @Override
            public void taskFailed(String response) {

            }

            @Override
            public void taskCompleted(String response) {
                try {
                    String mUserId = "";
                    SharedPreferences prefsObject = PreferenceManager
                            .getDefaultSharedPreferences(MerchantTimeLineActivity.this);
                    if (prefsObject != null) {
                        mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
                    }
                    // This reloads from the first page, in place of the rows shown.
                    page = 1;
                    mTimeLineArrayList.clear();
                    callGetTimeLineService(createTimeLineJson(mUserId, JDConstants.APP_KEY, otherUserId, page), true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs right after the reload is started, ending any pull indicator before the new
                // page arrives.
                mPullRefreshGridView.onRefreshComplete();
            }
        }, JDConstants.LIKE_URL, mObjJSON, mShowProressDialog, true).execute();

    }

    /**
     * Posts a follow or unfollow to the follow URL and, like callFavoriteService, reloads from
     * page 1 when it completes; a failure does nothing.
     */
    private void callFollowService(JSONObject mObjJSON, boolean mShowProressDialog) {

        new WebServiceAsynTask(this, new CallBackListener() {

            @Override
            public void taskFailed(String response) {

            }

            @Override
            public void taskCompleted(String response) {
                try {
                    String mUserId = "";
                    SharedPreferences prefsObject = PreferenceManager
                            .getDefaultSharedPreferences(MerchantTimeLineActivity.this);
                    if (prefsObject != null) {
                        mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
                    }
                    // This reloads from the first page, in place of the rows shown.
                    page = 1;
                    mTimeLineArrayList.clear();
                    callGetTimeLineService(createTimeLineJson(mUserId, JDConstants.APP_KEY, otherUserId, page), true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPullRefreshGridView.onRefreshComplete();
            }
        }, JDConstants.FOLLOW_URL, mObjJSON, mShowProressDialog, true).execute();

    }

    /**
     * Binds the header's views, so it must follow initializeUI, which inflates header; only
     * container is looked up in the activity layout rather than the header.
     */
    private void initListViewHeaderUI() {
        mUserProfileImage = (RoundedImageViewWithBorder) header.findViewById(R.id.timeline_user_picture);
        mUserName = (TextView) header.findViewById(R.id.timeline_user_name);
        mLocation = (TextView) header.findViewById(R.id.timeline_user_location);
        mReviewCount = (TextView) header.findViewById(R.id.review_count);
        mOfferCount = (TextView) header.findViewById(R.id.tv_merchant_offers);
        mFollowers = (TextView) header.findViewById(R.id.followers_count);
        mRating = (TextView) header.findViewById(R.id.timeline_tv_rating);
        mIsFollow = (TextView) header.findViewById(R.id.timeline_tv_follow);
        mMinimumOrderValue = (TextView) header.findViewById(R.id.minimum_order_value);
        mDeleveryTime = (TextView) header.findViewById(R.id.delevery_time);
        mContactAddress = (TextView) header.findViewById(R.id.merchant_contact_address);
        mContactNumber = (TextView) header.findViewById(R.id.merchant_contact_number);
        mLinearFollowers = (LinearLayout) header.findViewById(R.id.ll_followers);
        mLinearOffers = (LinearLayout) header.findViewById(R.id.ll_offers);
        mLinearReview = (LinearLayout) header.findViewById(R.id.ll_review);
        container = (LinearLayout) findViewById(R.id.frag_review);
    }

    private void updateListViewHeaderUI(TimeLineBean mTimelineBeanResponse) {
        // The name is written only when both parts are present, so a missing part keeps the
        // previous text.
        if (mTimelineBeanResponse.getData().getFirstName() != null
                && mTimelineBeanResponse.getData().getLastName() != null) {
            mUserName.setText(mTimelineBeanResponse.getData().getFirstName() + " "
                    + mTimelineBeanResponse.getData().getLastName());
        }
        mLocation.setText(mTimelineBeanResponse.getData().getAddress());
        // Keeps the raw follow flag that onClick later compares with "1" to choose follow or
        // unfollow.
        isFollow = mTimelineBeanResponse.getData().getIsFollowing();
        imageLoader.displayImage(mTimelineBeanResponse.getData().getUserImage(), mUserProfileImage, imageOptions,
                new AnimateFirstDisplayListener());
        // Stores the id and profile type that openReviewActivity and openOffersActivity send as
        // STORE_ID and STORE_TYPE.
        storeId = mTimelineBeanResponse.getData().getUserId();
        storeType = mTimelineBeanResponse.getData().getProfileType();
        mReviewCount.setText("" + mTimelineBeanResponse.getData().getCountReviews());
        // Optional values such as offers, minimum order value, delivery time and contact number
        // are written only when non-null and non-empty, otherwise the previous text stays.
        if (mTimelineBeanResponse.getData().getOffers() != null
                && !mTimelineBeanResponse.getData().getOffers().equalsIgnoreCase("")) {
            mOfferCount.setText("" + mTimelineBeanResponse.getData().getOffers());
        }
        mFollowers.setText("" + mTimelineBeanResponse.getData().getCountFollowers());
        mRating.setText("" + mTimelineBeanResponse.getData().getRating());
        if (mTimelineBeanResponse.getData().getMinimumOrderValue() != null
                && !mTimelineBeanResponse.getData().getMinimumOrderValue().equalsIgnoreCase("")) {
            // Prefixes the currency sign and a space, so a value of "250" shows as the sign
            // followed by " 250".
            mMinimumOrderValue.setText("\u20B9" + " " + mTimelineBeanResponse.getData().getMinimumOrderValue());
        }
        if (mTimelineBeanResponse.getData().getMinimumOrderTime() != null
                && !mTimelineBeanResponse.getData().getMinimumOrderTime().equalsIgnoreCase("")) {
            // Appends a fixed unit, so "30" shows as "30 MINUTE".
            mDeleveryTime.setText(mTimelineBeanResponse.getData().getMinimumOrderTime() + " MINUTE");
        }
        mContactAddress.setText("" + mTimelineBeanResponse.getData().getContactAddress());
        if (mTimelineBeanResponse.getData().getContactNumber() != null
                && !mTimelineBeanResponse.getData().getContactNumber().equalsIgnoreCase("")) {
            mContactNumber.setText("Ph: " + mTimelineBeanResponse.getData().getContactNumber());
        }
        // A flag of "1" means the user already follows, so the button offers "UNFOLLOW"; any other
        // value, null included, shows "FOLLOW".
        if ("1".equalsIgnoreCase(mTimelineBeanResponse.getData().getIsFollowing())) {
            mIsFollow.setText("UNFOLLOW");
        } else {
            mIsFollow.setText("FOLLOW");
        }
    }

    /**
     * Only onBackSelected acts on this screen; the other action bar callbacks are left empty.
     */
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

    /**
     * Dispatches clicks from the header views and from the adapter's like and comment views by
     * view id; any exception, such as a missing tag, is caught and printed.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.timeline_tv_follow:
                String mUserId = "";
                SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
                if (prefsObject != null) {
                    mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
                }
                // The action sent is the opposite of the current state: a flag of "1" sends action
                // 0 and anything else sends action 1.
                if (isFollow.equalsIgnoreCase("1")) {
                    callFollowService(createFollowJson(mUserId, JDConstants.APP_KEY, 0,otherUserId), false);
                } else {
                    callFollowService(createFollowJson(mUserId, JDConstants.APP_KEY, 1,otherUserId), false);
                }

                break;
            case R.id.ll_review:
                openReviewActivity();
                break;
            case R.id.ll_offers:
                openOffersActivity();
                break;
            case R.id.ll_followers:
                openFollowersListActivity();
                break;
            case R.id.tv_timeline_like:
                // The like and comment views carry their row's index into mTimeLineArrayList as an
                // Integer tag, not counting the header.
                int position = (Integer) v.getTag();
                likePost(position);
                break;
            case R.id.tv_timeline_comment:
                int position1 = (Integer) v.getTag();
                openCommentActivity(position1);
                break;

            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the follow request body; action is 1 or 0 as chosen in onClick, and otherUserId names
     * the merchant.
     */
    private JSONObject createFollowJson(String mUserId, String mAppKey, int mAction, String otherUserId) {
        JSONObject mObjJSON = new JSONObject();
        try {
            mObjJSON.put("userId", mUserId);
            mObjJSON.put("appKey", mAppKey);
            mObjJSON.put("action", mAction);
            mObjJSON.put("otherUserId", otherUserId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return mObjJSON;
    }

    /**
     * Request code 7 makes onActivityResult reload the timeline from page 1 on return, whatever
     * the result code.
     */
    private void openFollowersListActivity() {
        Intent mIntent = new Intent(this, FollowersListActivity.class);
        mIntent.putExtra("USER_ID", otherUserId);
        startActivityForResult(mIntent, 7);

    }

    /**
     * The position indexes mTimeLineArrayList, so the post id sent is the one on the tapped row.
     */
    private void likePost(int position) {
        String mUserId = "";
        SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefsObject != null) {
            mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
        }
        mTimeLineArrayList.get(position).getPostId();
        callFavoriteService(createFavouriteJson(mUserId, JDConstants.APP_KEY, mTimeLineArrayList.get(position).getPostId()),
                true);
    }

    /**
     * Builds the like request body with userId, appKey and the post's id; an exception from put is
     * printed and the partial object returned.
     */
    private JSONObject createFavouriteJson(String mUserId, String mAppKey, String mPostId) {
        JSONObject mObjJSON = new JSONObject();
        try {
            mObjJSON.put("userId", mUserId);
            mObjJSON.put("appKey", mAppKey);
            mObjJSON.put("postId", mPostId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return mObjJSON;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 comes from openCommentActivity; only result code 45 changes the list.
        if (requestCode == 6) {
            if (resultCode == 45) {
                String commentCount = "";
                if (data.hasExtra("COMMENT_COUNT")) {
                    commentCount = data.getExtras().getString("COMMENT_COUNT");
                }
                // The returned count is added to the post's stored total. Example: a total of 3
                // and COMMENT_COUNT "2" give 5 on the row at commentPosition.
                int c = Integer.parseInt(commentCount);
                int count = mTimeLineArrayList.get(commentPosition).getTotalComments();
                mTimeLineArrayList.get(commentPosition).setTotalComments(count + c);
                mTimeLineAdapter.update(mTimeLineArrayList);
            }
        } else if (requestCode == 7) {
            String mUserId = "";
            // This reloads the timeline from the first page after returning from the followers list.
            SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(MerchantTimeLineActivity.this);
            if (prefsObject != null) {
                mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
            }
            page = 1;
            mTimeLineArrayList.clear();
            callGetTimeLineService(createTimeLineJson(mUserId, JDConstants.APP_KEY, otherUserId, page), false);
        }

    }

    /**
     * The position is saved before launching, so the result can be applied to the same row when it
     * returns with request code 6.
     */
    private void openCommentActivity(int position) {
        commentPosition = position;
        Intent mIntent = new Intent(this, CommentListActivity.class);
        mIntent.putExtra("POST_ID", mTimeLineArrayList.get(position).getPostId());
        startActivityForResult(mIntent, 6);
    }

    /**
     * Sends the store values from the last successful response; before one arrives both extras are
     * null.
     */
    private void openReviewActivity() {

        Intent mIntent = new Intent(this, ReviewActivity.class);
        mIntent.putExtra("STORE_ID", storeId);
        mIntent.putExtra("STORE_TYPE", storeType);
        startActivity(mIntent);

    }

    /**
     * Passes the same store id and type as the review screen, taken from the last successful
     * response.
     */
    private void openOffersActivity() {
        Intent mIntent = new Intent(this, OffersActivity.class);
        mIntent.putExtra("STORE_ID", storeId);
        mIntent.putExtra("STORE_TYPE", storeType);
        startActivity(mIntent);

    }

}
