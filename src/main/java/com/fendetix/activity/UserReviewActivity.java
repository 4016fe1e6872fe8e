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
import com.fendetix.adapter.NewUserReviewAdapter;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.userreviewbean.UserReviewsBean;
import com.fendetix.userreviewbean.UserReviewsBeanResult;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the reviews of the store named by the "STORE_ID" extra. When offline, an empty view with a
 * retry tap is shown instead.
 */
public class UserReviewActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks {

	// Local Class Variable
	private LinearLayout mContainer;
	private LinearLayout mParentLinearLayout;
	private ListView mListView;
	private String mStoreId = "";
	private CustomActionBar mCustomActionbar;

	// Store Customer review
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_user_reviews);
		setCustomActionBar();
		// Runs before the network check because both paths use the views it looks up.
		initializeUI();

		if (getIntent().hasExtra("STORE_ID")) {
			mStoreId = getIntent().getExtras().getString("STORE_ID");
		}

		final SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(this);
		final String userId = prefsObject.getString(
				JDConstants.PREFERENCE_USERID, "0");

		// Final so both retry handlers can resend the same body.
		final JSONObject jsonObject = new JSONObject();
		// Without a store id the body goes out as an empty object, with no user id either.
		if (mStoreId != null && !mStoreId.isEmpty()) {
			try {
				jsonObject.put("storeId", mStoreId);
				jsonObject.put("userId", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			callReviewWebService(jsonObject);
		} else {
			new GetEmptyView(mContainer, mParentLinearLayout, this,
					GetEmptyView.NO_INTERNET_CONNECTION) {

				@Override
				public void onClickEmptyView(int id) {
					// Swaps the empty view back for the content before retrying. If still offline,
					// callReviewWebService builds a new empty view.
					UserReviewActivity.this.mContainer.setVisibility(View.GONE);
					UserReviewActivity.this.mParentLinearLayout.setVisibility(View.VISIBLE);
					callReviewWebService(jsonObject);
				}
			};
		}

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

	}

	@Override
	public void initializeUI() {
		mCustomActionbar.updateActionBar("Review",
				3, this);
		// A failed lookup is only printed and leaves the fields null.
		try {
			mListView = (ListView) findViewById(R.id.fragment_user_review_listview);
			mParentLinearLayout = (LinearLayout) findViewById(R.id.fragment_shop_category_parent_linear);
			mContainer = (LinearLayout) findViewById(R.id.container);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This service call store review api .
	 */
	private void callReviewWebService(final JSONObject jsonObject) {
		// Checks the network again because the retry taps call here directly.
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = JDConstants.GET_USER_REVIEWS_URL;

			new WebServiceAsynTask(this, new CallBackListener() {
				@Override
				public void taskFailed(String response) {
					System.out.println(response);
					Toast.makeText(UserReviewActivity.this, R.string.invalid_request, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void taskCompleted(String response) {
					try {
						System.out.println(response);
						Gson gson = new Gson();
						final UserReviewsBean getItemsShopBeanResponse = gson
								.fromJson(response, UserReviewsBean.class);
						ArrayList<UserReviewsBeanResult> beanResult = getItemsShopBeanResponse
								.getResult();
						// A null result list leaves the list untouched. An empty one installs an
						// empty adapter and shows a long toast.
						if (beanResult != null) {
							NewUserReviewAdapter adapter = new NewUserReviewAdapter(
									UserReviewActivity.this, beanResult,
									mStoreId);
							mListView.setAdapter(adapter);
							if (beanResult.size() == 0) {
								Toast.makeText(UserReviewActivity.this,
										R.string.no_data_available,
										Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception e) {
						// Unparseable responses are only printed, and the list keeps its earlier
						// contents.
						e.printStackTrace();
					}
				}
			}, url, jsonObject, true).execute();
		} else {
			new GetEmptyView(mContainer, mParentLinearLayout, this,
					GetEmptyView.NO_INTERNET_CONNECTION) {

				@Override
				public void onClickEmptyView(int id) {
					UserReviewActivity.this.mContainer.setVisibility(View.GONE);
					UserReviewActivity.this.mParentLinearLayout.setVisibility(View.VISIBLE);
					callReviewWebService(jsonObject);
				}
			};
		}
	}

}
