/*
 * Shows one store's reviews in a pull-to-refresh list inside a DetailFragmentActivity. The storeId
 * and storeType arguments, plus the user id from default SharedPreferences, make one JSON request
 * body, kept in mJsonObject. The initial load, a pull refresh and a return from the review screen
 * all send that same body through callReviewWebService. Results are parsed with Gson, cached on
 * the DetailFragmentActivity singleton and bound through NewReviewAdapter. Later view creations
 * show that cached list without a request. The write-a-review bar opens ReviewFragmentActivity
 * with request code 999, and a RESULT_OK for that code triggers a fresh fetch.
 */
package com.fendetix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.activity.DetailFragmentActivity;
import com.fendetix.activity.ReviewFragmentActivity;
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

public class ReviewFragment extends Fragment implements CustomActionBar.ActionBarCallbacks,
		View.OnClickListener {
	/**
	 * Set by newInstance to the most recently created fragment and returned by getInstance. It is
	 * null until newInstance has run.
	 */
	public static ReviewFragment instance;
	LinearLayout mRateReviewLinear; 
	private DetailFragmentActivity mAct;
	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	private JSONObject mJsonObject;
	/**
	 * mStoreId starts as "", but getString can set it to null when the arguments lack the key.
	 * Both onViewCreated and the review click handler check for that.
	 */
	private String mStoreId = "", mStoreType;

	public static ReviewFragment newInstance() {
		ReviewFragment faqFrag = new ReviewFragment();
		instance = faqFrag;
		return faqFrag;
	}

	public static ReviewFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to a DetailFragmentActivity host. Any other host throws
		// ClassCastException at attach time.
		this.mAct = (DetailFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_review, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			initUI(view);
			// The arguments replace the saved-state parameter, and this same variable is later
			// passed to super.onViewCreated.
			savedInstanceState = getArguments();
			if (savedInstanceState != null) {
				mStoreId = savedInstanceState.getString("storeId");
				mStoreType = savedInstanceState.getString("storeType");
			}
			SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(mAct);
			String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "");
			mJsonObject = new JSONObject();
			// Store and user ids are added only for a non-empty store id. Otherwise the request
			// body stays an empty JSON object. The body is reused unchanged by refreshes and by
			// the post-review reload.
			if (mStoreId != null && !mStoreId.isEmpty()) {
				try {
					mJsonObject.put("storeId", mStoreId);
					mJsonObject.put("userId", userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (NetworkUtils.isNetworkAvailable(mAct)) {
				// If the host still holds a list from an earlier fetch, it is bound directly. Only
				// when nothing is cached does a request go out, with the progress dialog flag set
				// to true.
				if (DetailFragmentActivity.getInstance()
						.getReviewBeanResult() == null) {
					callReviewWebService(mJsonObject, true);
				} else {
					setReviewAdapter(DetailFragmentActivity.getInstance()
							.getReviewBeanResult());
				}
			} else {
				JDUtilityFunctions.showMsgDialog(mAct, getResources()
						.getString(R.string.app_name),
						getResources().getString(R.string.no_internet));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs outside the try, so the colour is applied even when setup above threw.
		setThemeColor();
		super.onViewCreated(view, savedInstanceState);
	}

	private void setThemeColor() {
		// Store type "1" picks the restaurant colour, "2" cinema and "3" sweets. Any other value
		// falls through to the cafe colour.
		if (mStoreType.equals("1")) {
			mRateReviewLinear.setBackgroundColor(mAct.getResources().getColor(
					R.color.theme_restaurant));
		} else if (mStoreType.equals("2")) {
			mRateReviewLinear.setBackgroundColor(mAct.getResources().getColor(
					R.color.theme_cinema));
		} else if (mStoreType.equals("3")) {
			mRateReviewLinear.setBackgroundColor(mAct.getResources().getColor(
					R.color.theme_sweets));
		} else {
			mRateReviewLinear.setBackgroundColor(mAct.getResources().getColor(
					R.color.theme_cafe));
		}
	}

	private void initUI(View v) {
		try {
			mPullRefreshListView = (PullToRefreshListView) v
					.findViewById(R.id.fragment_review_list_reviewssparent);
			mRateReviewLinear = (LinearLayout) v.findViewById(R.id.fragment_review_linear_writeareview);
			mListView = mPullRefreshListView.getRefreshableView();
			// Only a pull down from the top of the list starts a refresh.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {

							// Unlike the initial load and the post-review reload, a pull refresh
							// passes false, so no progress dialog is shown.
							callReviewWebService(mJsonObject, false);

						}
					});
			
			mRateReviewLinear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent reviewIntent = new Intent(getActivity(),
							ReviewFragmentActivity.class);
					// The review screen opens only with a non-null store id. Request code 999 must
					// match the check in onActivityResult.
					if (mStoreId != null) {
						reviewIntent.putExtra("storeId", mStoreId);
						reviewIntent.putExtra("storeType", mStoreType);
						startActivityForResult(reviewIntent, 999);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both callbacks end the pull-to-refresh indicator. On failure a toast appears and the list is
	 * left as it was.
	 */
	private void callReviewWebService(JSONObject jsonObject, boolean isDialogShow) {
		String url = JDConstants. GET_STORE_REVIEWS_URL;
		new WebServiceAsynTask(this.mAct, new CallBackListener() {

			@Override
			public void taskFailed(String bundle) {
				System.out.println(bundle);
				mPullRefreshListView.onRefreshComplete();
				JDUtilityFunctions.showToastMessage(mAct, mAct.getString(R.string.invalid_request));
			}

			@Override
			public void taskCompleted(String bundle) {
				try {
					System.out.println(bundle);
					Gson gson = new Gson();
					StoreReviewsBean getItemsShopBeanResponse = gson.fromJson(
							bundle, StoreReviewsBean.class);

					// The cast assumes getResult returns an ArrayList. Any exception while parsing
					// or casting is printed and swallowed by the catch below.
					ArrayList<StoreReviewBeanResult> beanResult = (ArrayList<StoreReviewBeanResult>) getItemsShopBeanResponse
							.getResult();
					// The result is cached even when null. Because onViewCreated fetches whenever
					// the cache is null, a null result leads to a new request the next time the
					// view is created.
					DetailFragmentActivity.getInstance().setReviewBeanResult(
							beanResult);
					mPullRefreshListView.onRefreshComplete();
					if (beanResult != null) {
						setReviewAdapter(beanResult);
					}
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
                }, url, jsonObject, isDialogShow).execute();

	}

	private void setReviewAdapter(ArrayList<StoreReviewBeanResult> beanResult) {
		NewReviewAdapter adapter = new NewReviewAdapter(mAct, beanResult,
				mStoreId);
		mListView.setAdapter(adapter);
		// An empty list still replaces the adapter, which clears the old rows, and then shows the
		// no-data toast.
		if (beanResult.size() == 0) {
			Toast.makeText(mAct, R.string.no_data_available, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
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
		// Back is delegated to the host activity's popMe.
		DetailFragmentActivity.getInstance().popMe();
	}

	@Override
	public void onPipeSelected() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 999 with RESULT_OK reloads. A cancelled review screen leaves the list and
		// cache unchanged.
		if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
			if (NetworkUtils.isNetworkAvailable(mAct)) {
				callReviewWebService(mJsonObject, true);
			} else {
				JDUtilityFunctions.showMsgDialog(mAct, getResources()
						.getString(R.string.app_name),
						getResources().getString(R.string.no_internet));
			}
		}
	}

	@Override
	public void onSearchSelected() {

	}

	@Override
	public void onDoneSelected() {

	}
}
