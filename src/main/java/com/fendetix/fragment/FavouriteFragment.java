/*
 * Lists the stored user's favourite items inside SettingActivity. When the view exists, it reads
 * the user id from preferences and, if a network is available, posts it to
 * GET_USER_FAVOURITES_URL. It parses the reply with Gson into a fresh list, sets a new
 * FavouriteAdapter on it, and shows a toast when the list is empty. Offline, an empty view is
 * shown whose retry hides it and repeats the request. callWebServiceForFavourite posts a store id
 * and user id to POST_USER_FAVOURITES_URL, sets the given icon from the reply and then reloads the
 * list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.activity.SettingActivity;
import com.fendetix.adapter.FavouriteAdapter;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResponse;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResult;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteFragment extends Fragment implements CustomActionBar.ActionBarCallbacks, View.OnClickListener {

	private SettingActivity mAct;
	/**
	 * Public and set by newInstance to the latest fragment it built; it is null before that.
	 */
	public static FavouriteFragment instance;
	private ListView mListView;
	private LinearLayout mContainer,mParentLinear;
	/**
	 * Replaced with a fresh list on each favourites reply, then handed to a new adapter.
	 */
	ArrayList<GetItemsShopBeanResult> arrayList;

	public static FavouriteFragment newInstance() {
		FavouriteFragment faqFrag = new FavouriteFragment();
		instance = faqFrag;
		return faqFrag;
	}

	public static FavouriteFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = (SettingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_favourite, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {

			initUI(view);
			// The title passed here starts with a space.
			mAct.getCustomActionbar().updateActionBar(" My Favorites", 3, this);
			
			SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(mAct);
			// The user id falls back to an empty string here, whereas callWebServiceForFavourite
			// falls back to "0".
			String userId = prefsObject.getString(
					JDConstants.PREFERENCE_USERID, "");
			

			// An exception from the action bar update or the preference read skips this request,
			// since both sit in the same try.
			callWebservice(userId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		super.onViewCreated(view, savedInstanceState);
	}

	private void callWebservice(final String userId) {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (NetworkUtils.isNetworkAvailable(mAct))
			callFavouriteWebService(jsonObject);
		else
		{
			// The retry handler hides mContainer, shows mParentLinear and calls this method again
			// with the same user id, so each tap repeats the network check.
			new GetEmptyView(mContainer,mParentLinear,getActivity(),GetEmptyView.NO_INTERNET_CONNECTION) {
				
				@Override
				public void onClickEmptyView(int type) {
					mContainer.setVisibility(View.GONE);
					mParentLinear.setVisibility(View.VISIBLE);
					callWebservice(userId);
					
				}
			};
		}
	}

	/* initUI Method to get All views Reference */
	private void initUI(View v) {
		try {
			// A failed lookup is only logged, leaving the remaining fields null.
			mListView = (ListView) v
					.findViewById(R.id.fragment_favourite_list_parent);
			mParentLinear=(LinearLayout)v.findViewById(R.id.fragment_favourite_login_parent_linear);
			mContainer = (LinearLayout) v.findViewById(R.id.container);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void callFavouriteWebService(JSONObject jsonObject) {

		new WebServiceAsynTask(mAct, new CallBackListener() {

			@Override
			public void taskFailed(String responseData) {

				System.out.println(responseData);
			}

			@Override
			public void taskCompleted(String responseData) {
				try {
					System.out.println(responseData);
					// A new list is built per reply, so the adapter created below never shares
					// rows with an earlier one.
					arrayList = new ArrayList<GetItemsShopBeanResult>();
					System.out.println(responseData);

					
					Gson gson = new Gson();
					// Gson maps the whole reply onto GetItemsShopBeanResponse; if getResult
					// returns null, addAll throws NullPointerException and the catch leaves the
					// previous adapter in place.
					GetItemsShopBeanResponse categoryBeanResponse = gson
							.fromJson(responseData,
									GetItemsShopBeanResponse.class);
					
					arrayList
							.addAll(categoryBeanResponse.getResult());
					FavouriteAdapter mRestaurantAdapter = new FavouriteAdapter(
							mAct, arrayList);
					mListView.setAdapter(mRestaurantAdapter);
					if (mRestaurantAdapter != null)
						mRestaurantAdapter.notifyDataSetChanged();
					// The adapter is set even when the list is empty, so the list view clears
					// before the toast appears.
					if (arrayList.size() == 0)
						Toast.makeText(mAct, R.string.no_data_available,
								Toast.LENGTH_LONG).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, JDConstants.GET_USER_FAVOURITES_URL, jsonObject, true)
				.execute();

	}

	/**
	 * No click handling is done here; on this screen, only back from the action bar has an effect.
	 */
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
		// Pops via SettingActivity's static instance; nothing else happens on back.
		SettingActivity.getInstance().popMe();

	}

	@Override
	public void onPipeSelected() {

	}

	/**
	 * Needs mAct from onAttach. If favImageTextView is null, the reply changes no icon and the
	 * list is not reloaded.
	 */
	public void callWebServiceForFavourite(String storeId,final ImageView favImageTextView) {
		try {
			SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(mAct);
			final String userId = prefsObject.getString(
					JDConstants.PREFERENCE_USERID, "0");
			JSONObject callGetItems = new JSONObject();
			callGetItems.put("storeId", storeId);
			callGetItems.put("userId", userId);

			new WebServiceAsynTask(mAct, new CallBackListener() {

				@Override
				public void taskFailed(String responseData) {

					System.out.println(responseData);
				}

				@Override
				public void taskCompleted(String responseData) {
					try {

						System.out.println(responseData);
						JSONObject favJson = new JSONObject(responseData);
						if (favImageTextView != null
								&& favJson.getString("Success")
										.equalsIgnoreCase("true")) {
							// Example: Result "1" sets restro_like_icon, and any other value such
							// as "0" sets restaurants_unlike_icon. Either way the favourites list
							// is then fetched again with the same user id.
							if (favJson.getString("Result").equalsIgnoreCase(
									"1"))
								favImageTextView
										.setImageResource(R.drawable.restro_like_icon);
							else
								favImageTextView
										.setImageResource(R.drawable.restaurants_unlike_icon);
							
							JSONObject jsonObject=new JSONObject();
							jsonObject.put("userId", userId);
							callFavouriteWebService(jsonObject);
							
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					

				}
			}, JDConstants.POST_USER_FAVOURITES_URL, callGetItems, true)
					.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSearchSelected() {
		
	}

	@Override
	public void onDoneSelected() {
		
	}
}
