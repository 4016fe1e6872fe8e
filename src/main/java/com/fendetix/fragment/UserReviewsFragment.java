/*
 * Shows the signed-in user's reviews in a list that is filled from a web service. When the view is
 * created it sets the action bar title and reads an optional storeId from the arguments. It then
 * builds a JSON request holding that storeId (only if non-empty) and the userId from default
 * shared preferences, and posts it when the network is up. Otherwise it shows a no-connection
 * empty view whose tap retries. A successful response is parsed with Gson, and its result list
 * feeds NewUserReviewAdapter.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.activity.SettingActivity;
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

import org.json.JSONObject;

public class UserReviewsFragment extends Fragment implements CustomActionBar.ActionBarCallbacks,View.OnClickListener{

	private SettingActivity mAct;
	/**
	 * Overwritten by each newInstance call, so getInstance returns the most recently created
	 * fragment, or null before the first one.
	 */
	public static UserReviewsFragment instance;
	private  ListView mListView;
	
	private String mStoreId = "";
	private LinearLayout mParentLinearLayout, mContainer;

	public static UserReviewsFragment newInstance() {
		instance = new UserReviewsFragment();

		return instance;
	}
	
	public static UserReviewsFragment getInstance() {
		return instance;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SettingActivity; mAct is then used for the action bar, preferences,
		// network checks and toasts.
		mAct = (SettingActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user_reviews, null);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			initUI(view);
			
			// Passing this as the callback routes the action bar's back tap to onBackSelected.
			mAct.getCustomActionbar().updateActionBar("My Reviews", 3, this);
			// The parameter is reused to hold the arguments, so the super call at the end receives
			// the arguments bundle, not the saved state.
			savedInstanceState = getArguments();
			
			if(savedInstanceState != null) {
				mStoreId = savedInstanceState.getString("storeId");
			}
			
			SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(mAct);
			// Falls back to "0" when no user id has been stored.
			String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
			
			final JSONObject jsonObject = new JSONObject();

			// With no storeId argument the request carries only userId, e.g. {"userId":"0"} for a
			// user with no stored id.
			if(mStoreId != null && !mStoreId.isEmpty()){
				jsonObject.put("storeId", mStoreId);
			}
			jsonObject.put("userId", userId);

			if(NetworkUtils.isNetworkAvailable(mAct)) {
				callReviewWebService(jsonObject);
			}
			else {
				// Tapping the empty view hides it, shows the normal layout again and retries with
				// the same request object.
				new GetEmptyView(mContainer, mParentLinearLayout, getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {

					@Override
					public void onClickEmptyView(int type) {
						mContainer.setVisibility(View.GONE);
						mParentLinearLayout.setVisibility(View.VISIBLE);
						callReviewWebService(jsonObject);
					}
				};
			}
		}
		catch (Exception e) {
			// Any failure while building the UI or request is only printed, leaving the list
			// empty.
			e.printStackTrace();
		}
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initUI(View v){
		try {
			mListView = (ListView) v.findViewById(R.id.fragment_user_review_listview);
			mParentLinearLayout = (LinearLayout) v.findViewById(R.id.fragment_shop_category_parent_linear);
			mContainer = (LinearLayout) v.findViewById(R.id.container);
		}
		catch (Exception e) {
			e.printStackTrace();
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
		SettingActivity.getInstance().popMe();
	}

	@Override
	public void onPipeSelected() {}

	@Override
	public void onSearchSelected() {}

	@Override
	public void onDoneSelected() {}

	@Override
	public void onClick(View arg0) {}
	
	private void callReviewWebService(final JSONObject jsonObject) {
		// Checked again because this also runs as the retry; still being offline shows the empty
		// view once more instead of posting.
		if(NetworkUtils.isNetworkAvailable(mAct)) {
			String url = JDConstants.GET_USER_REVIEWS_URL;
			
			new WebServiceAsynTask(mAct, new CallBackListener() {
						@Override
						public void taskFailed(String name) {
							System.out.println(name);
							// The failure name is printed and the user sees only a generic
							// invalid-request toast.
							Toast.makeText(mAct, R.string.invalid_request, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void taskCompleted(String result) {
							try {
								System.out.println(result);
				
								Gson gson = new Gson();
								// Malformed JSON makes Gson throw, which the catch below absorbs,
								// leaving the list as it was.
								UserReviewsBean getItemsShopBeanResponse = gson.fromJson(result, UserReviewsBean.class);
								ArrayList<UserReviewsBeanResult> beanResult = getItemsShopBeanResponse.getResult();

								// A missing result list leaves the previous adapter in place, with
								// no toast.
								if (beanResult != null) {
									NewUserReviewAdapter adapter = new NewUserReviewAdapter(mAct, beanResult,mStoreId);
									mListView.setAdapter(adapter);

									// An empty list still replaces the adapter, clearing the view,
									// and then the no-data toast explains the blank screen.
									if(beanResult.size() == 0) {
										Toast.makeText(mAct, R.string.no_data_available, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, url, jsonObject, true).execute();
		}
		else {
			new GetEmptyView(mContainer, mParentLinearLayout, getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {

				@Override
				public void onClickEmptyView(int type) {
					mContainer.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					callReviewWebService(jsonObject);
				}
			};
		}
	}
}
