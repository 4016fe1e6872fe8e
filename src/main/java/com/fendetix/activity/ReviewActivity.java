/*
 * Lists the reviews of one store and opens the write-review screen. onCreate builds the action bar
 * and views first, then reads STORE_ID and STORE_TYPE, builds the request body mJsonObject once
 * and loads the reviews. The same mJsonObject is reused by pull-to-refresh and by the reload after
 * a review is written. Each response is parsed with Gson into StoreReviewsBean, and its result
 * list is shown through a new NewReviewAdapter. setThemeColor runs last because it depends on
 * mStoreType from the extras.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.adapter.NewReviewAdapter;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.storereviewbean.StoreReviewBeanResult;
import com.fendetix.storereviewbean.StoreReviewsBean;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks {

	private PullToRefreshListView mPullRefreshListView;
	private CustomActionBar mCustomActionbar;
	private String mStoreId = "";
	/**
	 * Built once in onCreate; it stays an empty object when no store id was passed, and every
	 * later request sends it as it is.
	 */
	private JSONObject mJsonObject;
	private ListView mListView;
	private String mStoreType;
	/**
	 * The write-a-review bar: tapping it opens ReviewFragmentActivity, and its background shows
	 * the store type colour.
	 */
	LinearLayout mRateReviewLinear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_review);

		setCustomActionBar();
		// The refresh listener installed here reads the mJsonObject field when it fires, not now,
		// so it picks up the object built below.
		initializeUI();

		try {

			if (getIntent().hasExtra("STORE_ID")) {
				mStoreId = getIntent().getExtras().getString("STORE_ID");
			}

			if (getIntent().hasExtra("STORE_TYPE")) {
				mStoreType = getIntent().getExtras().getString("STORE_TYPE");
			}
			SharedPreferences preferenceSetting = PreferenceManager
					.getDefaultSharedPreferences(ReviewActivity.this);
			// Empty string when no user id is stored.
			String userId = preferenceSetting.getString(
					JDConstants.PREFERENCE_USERID, "");
			mJsonObject = new JSONObject();
			if (mStoreId != null) {
				if (!mStoreId.isEmpty()) {
					try {
						mJsonObject.put("storeId", mStoreId);
						mJsonObject.put("userId", userId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Without a connection the reviews are not requested, and a message dialog is shown
			// instead.
			if (NetworkUtils.isNetworkAvailable(ReviewActivity.this)) {
				callReviewWebService(mJsonObject, true);
			} else {
				JDUtilityFunctions.showMsgDialog(ReviewActivity.this, getResources().getString(
						R.string.app_name), getResources().getString(
						R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		setThemeColor();

	}

	/**
	 * isDialogShow is passed straight to WebServiceAsynTask. The first load and the reload after a
	 * review pass true; pull-to-refresh passes false while its own indicator is showing.
	 */
	private void callReviewWebService(JSONObject mJsonObject, boolean isDialogShow) {

		String url = JDConstants.GET_STORE_REVIEWS_URL;

		new WebServiceAsynTask(ReviewActivity.this, new CallBackListener() {

			@Override
			public void taskFailed(String bundle) {
				System.out.println(bundle);
				mPullRefreshListView.onRefreshComplete();
				JDUtilityFunctions.showToastMessage(ReviewActivity.this, ReviewActivity.this.getString(R.string.invalid_request));
			}

			@Override
			public void taskCompleted(String bundle) {

				// Stops the refresh indicator whether or not the reply can be read.
				mPullRefreshListView.onRefreshComplete();
				try {
					System.out.println(bundle);
					Gson gson = new Gson();

					StoreReviewsBean getItemsShopBeanResponse = gson.fromJson(
							bundle, StoreReviewsBean.class);

					// A response with no result list leaves the current adapter in place; a
					// malformed body throws and shows the invalid-request toast.
					ArrayList<StoreReviewBeanResult> beanResult = (ArrayList<StoreReviewBeanResult>) getItemsShopBeanResponse
							.getResult();

					if (beanResult != null) {
						setReviewAdapter(beanResult);
					}

				} catch (Exception e) {
					e.printStackTrace();
					JDUtilityFunctions.showToastMessage(ReviewActivity.this, ReviewActivity.this.getString(R.string.invalid_request));
				}

			}
		}, url, mJsonObject, isDialogShow).execute();

	}

	/**
	 * Replaces the adapter on each load instead of updating it, so an empty list still clears the
	 * old rows before the no-data toast.
	 */
	private void setReviewAdapter(ArrayList<StoreReviewBeanResult> mBean) {

		NewReviewAdapter mAdapter = new NewReviewAdapter(this, mBean, mStoreId);
		mListView.setAdapter(mAdapter);

		if (mBean.size() == 0) {
			Toast.makeText(ReviewActivity.this, R.string.no_data_available, Toast.LENGTH_LONG)
					.show();
		}

	}

	private void setThemeColor() {

		// Types "1", "2" and "3" each pick their own colour; any other value gets the cafe colour.
		if (mStoreType.equals("1")) {

			mRateReviewLinear.setBackgroundColor(getResources().getColor(
					R.color.theme_restaurant));

		} else if (mStoreType.equals("2")) {
			mRateReviewLinear.setBackgroundColor(getResources().getColor(
					R.color.theme_cinema));
		} else if (mStoreType.equals("3")) {
			mRateReviewLinear.setBackgroundColor(getResources().getColor(
					R.color.theme_sweets));
		} else {
			mRateReviewLinear.setBackgroundColor(getResources().getColor(
					R.color.theme_cafe));
		}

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
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setCustomView(mCustomActionbar.getCustomActionBarView());

	}

	@Override
	public void initializeUI() {
		mCustomActionbar.updateActionBar("Review", 3, this);

		try {

			mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.fragment_review_list_reviewssparent);
			mRateReviewLinear = (LinearLayout) findViewById(R.id.fragment_review_linear_writeareview);
			mListView = mPullRefreshListView.getRefreshableView();

			// Only pulling down from the top of the list triggers a refresh.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							callReviewWebService(mJsonObject, false);

						}
					});
			
			
			mRateReviewLinear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(ReviewActivity.this, ReviewFragmentActivity.class);
					if (mStoreId != null) {
						// The store id and type go out under the lowercase keys storeId and
						// storeType, which ReviewFragmentActivity reads.
						mIntent.putExtra("storeId", mStoreId);
						mIntent.putExtra("storeType", mStoreType);
						// Request code 999 is matched in onActivityResult.
						startActivityForResult(mIntent, 999);
					}
				}
			});
			
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the review screen finished with RESULT_OK; a cancel leaves the list as
		// it was.
		if (requestCode == 999 && resultCode == RESULT_OK) {

			if (NetworkUtils.isNetworkAvailable(ReviewActivity.this)) {
				callReviewWebService(mJsonObject, true);
			} else {
				JDUtilityFunctions.showMsgDialog(ReviewActivity.this, getResources().getString(
						R.string.app_name), getResources().getString(
						R.string.no_internet));
			}
		}
	}

}
