/*
 * Shows a paged list of store offers inside a tab host, loaded from the offers web service for the
 * user's default saved address. onViewCreated reads the default address and the fragment
 * arguments, resets paging and sends the first request through callWebservice. Each pull from the
 * list end runs GetDataTask, which raises page and asks for the next page. Replies are appended to
 * arrayList, which one OffersAdapter displays. Tapping a row opens a detail activity, and
 * callWebServiceForFavourite posts a store favourite and updates its icon, first sending the user
 * to login when the stored user id and login type are both empty.
 */
package com.fendetix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.fendetix.activity.NewLoginActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.activity.DetailFragmentActivity;
import com.fendetix.activity.ILoginResultInterface;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.adapter.CusineCategoryAdaptor;
import com.fendetix.adapter.OffersAdapter;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResponse;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResult;
import com.fendetix.beans.getitemsforshop.ShopFragmentFilterBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements the action bar callbacks so it can pass itself to updateActionBar; only the back
 * action does anything.
 */
public class OfferFragment extends Fragment implements  CustomActionBar.ActionBarCallbacks
{
	/**
	 * Host activity, set in onAttach; used as the context for the database, preferences, network
	 * checks and web tasks.
	 */
	private TabActivity mAct;
	private AddressDbHelper mDbHelper;
	private AddressBean mDefaultAddress;
	private LinearLayout mParentLinearLayout, mContainer;
	private PullToRefreshListView mPullRefreshGridView;
	/**
	 * Built once, on the first response that leaves arrayList non-empty; later pages only call
	 * notifyDataSetChanged on it.
	 */
	protected OffersAdapter mRestaurantAdapter;
	private ListView mRestaurantListView;
	private String isCinema;	
	/**
	 * All offers loaded so far across pages, in arrival order; row positions index into it. It is
	 * null until the first successful response after a view is created.
	 */
	ArrayList<GetItemsShopBeanResult> arrayList;
	CusineCategoryAdaptor cusineCategoryAdaptor;
	/**
	 * Request filters: the category comes from the arguments, the user id and coordinates from
	 * callWebservice, and the rest keeps the bean's defaults.
	 */
	ShopFragmentFilterBean filterBean;
	Dialog dialog;
	/**
	 * Zero-based page number sent with each request. GetDataTask raises it before asking for more,
	 * and a failed request lowers it again without going below zero.
	 */
	int page = 0;  int previousTotal = 0;
	/**
	 * Replaced by the default address's coordinates in onViewCreated; callWebservice copies these
	 * into the filter.
	 */
	String defaultAddrsLatitude = "28.622165";
	String defaultAddrsLongitude = "77.367278";
	
	/**
	 * Last fragment made by newInstance; null until newInstance has been called, and fragments
	 * created any other way are not recorded.
	 */
	public static OfferFragment instance;
	public static OfferFragment newInstance() {
		OfferFragment faqFrag = new OfferFragment();
		instance = faqFrag;
		return faqFrag;
	}

	public static OfferFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a TabActivity, which later code
		// relies on for the action bar.
		mAct = (TabActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shop, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Marks tab index 1 as selected; any failure here, such as there being no TabActivity
			// instance, is ignored.
			TabActivity.getInstance().setTabCurrentSelectionPosition(1);
		} catch (Exception e) {
		}
		try {
			filterBean = new ShopFragmentFilterBean();
			mDbHelper = new AddressDbHelper(mAct);
			// Everything after this depends on a default address: a null one makes getLat throw,
			// and the outer catch then skips initUI and the first request.
			mDefaultAddress = mDbHelper.getDefaultAddress();
			defaultAddrsLatitude = mDefaultAddress.getLat();
			defaultAddrsLongitude = mDefaultAddress.getLon();		
			initUI(view);
			// Shows the address and city in the action bar and registers this fragment as its
			// callback target.
			mAct.getCustomActionbar().updateActionBar(mDefaultAddress.getAddress(), mDefaultAddress.getCity(), 5, this);
			try{
				// Clearing these means a recreated view gets a fresh list from the first page, and a
				// new adapter is bound to the new ListView.
				mRestaurantAdapter = null;
				arrayList = null;
				page = 0;
				// Arguments may carry categoryId and isCinema; without them the category keeps the
				// filter's default and isCinema stays null.
				savedInstanceState = getArguments();
				if(savedInstanceState!=null)
				{
					String categoryId = savedInstanceState.getString("categoryId");
					isCinema = savedInstanceState.getString("isCinema");
					filterBean.setCategoryId(categoryId);
				}
				SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(mAct);
				// Empty string when no user is stored; the request is still sent with that id.
				String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "");
				callWebservice(userId);
			}catch (Exception e) {
				e.printStackTrace();
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Every request carries the current page, a fixed distance range of "5" and the state, city
	 * and area ids of the default address, so mDefaultAddress must be set first. A failing put is
	 * only logged, and the partly filled object is still returned. Example: after the first load
	 * and two pulls, page is 2 and is sent as the string "2".
	 */
	private JSONObject createShopJson(ShopFragmentFilterBean shopFilter){
		JSONObject callGetItems = new JSONObject();
		 try {
		 	callGetItems.put("categoryId",shopFilter.getCategoryId());
		 	callGetItems.put("userId",shopFilter.getUserId());
		 	callGetItems.put("isCinema",isCinema);
		 	callGetItems.put("latitude", shopFilter.getLatitude());
		 	callGetItems.put("longitude", shopFilter.getLongitude());
		 	callGetItems.put("isNearBy", shopFilter.getIsNearBy());
		 	callGetItems.put("isPrice", shopFilter.getIsPrice());
		 	callGetItems.put("isRating", shopFilter.getIsRating());
		 	callGetItems.put("isMOV", shopFilter.getIsMOV());
		 	callGetItems.put("isDeliverTime", shopFilter.getIsDeliverTime());
			callGetItems.put("distanceRange", "5");
		 	callGetItems.put("searchText",shopFilter.getSearchText());
		 	callGetItems.put("page", page+"");
		 	callGetItems.put("stateId", mDefaultAddress.getStateID());
		 	callGetItems.put("cityId", mDefaultAddress.getCityID());
		 	callGetItems.put("areaId", mDefaultAddress.getAddressID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return callGetItems;
	}
	
	/**
	 * Hides the search bar and upper tabs, sets the background and wires the list: pulling from
	 * the end, the only mode enabled, loads the next page, and a tap opens that row's offer.
	 */
	private void initUI(View v) {
		try {
			RelativeLayout parent_layout = (RelativeLayout)v.findViewById(R.id.fragment_shop_search_layout_parent);		
			 parent_layout.setVisibility(View.GONE);
			 ((LinearLayout)v.findViewById(R.id.frag_shop_lnrLyt)).setBackgroundResource(R.drawable.bg);		 
			 v.findViewById(R.id.upper_tabs_layout).setVisibility(View.GONE);
			 
			mParentLinearLayout = (LinearLayout) v.findViewById(R.id.fragment_shop_category_parent_linear);
			mContainer = (LinearLayout) v.findViewById(R.id.container);
			mPullRefreshGridView = (PullToRefreshListView) v.findViewById(R.id.fragment_shop_listview_pull_refresh);		
			mRestaurantListView = mPullRefreshGridView.getRefreshableView();
			mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);		
			mRestaurantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// the pull-to-refresh header occupies the first list position
					onItemSelection(position-1);
				}
			});		
			mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					new GetDataTask().execute();
				}
			});	
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Opens the detail for a list index when online. When offline it shows a no-connection view
	 * whose click brings the list back and retries the same index.
	 */
	public void onItemSelection(int position) {
		final int tempPosition = position;
		try {
			if (NetworkUtils.isNetworkAvailable(mAct)){
				actionOnItemSelection(position);
			}
			else 
				new GetEmptyView(mContainer, mParentLinearLayout,
						getActivity(), GetEmptyView.NO_INTERNET_CONNECTION){
				@Override
				public void onClickEmptyView(int view_id){	
					mContainer.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					actionOnItemSelection(tempPosition);				
				}
			};
		} catch (Exception e) {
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
		// Leaves this screen through the tab host; the other action bar callbacks are no-ops.
		TabActivity.getInstance().popMe();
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

	/** Waits briefly, then loads the next page of offers. */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Only waits two seconds off the UI thread; an interrupt just ends the wait early. The
		 * actual load happens in onPostExecute.
		 */
		@Override
		protected String doInBackground(Void... params) {
			try {Thread.sleep(2000);} catch (InterruptedException e) {}return "";
		}
		@Override
		protected void onPostExecute(String res) {
			// Ends the refresh indicator first, whether or not a request follows.
			mPullRefreshGridView.onRefreshComplete();
			try {
				if (NetworkUtils.isNetworkAvailable(mAct)) {
					// Raised before the request so the next page is asked for; taskFailed undoes
					// it. When offline, page is not raised and the retry click requests the
					// current page again.
					page++;
					callWebServiceForRestaurant(createShopJson(filterBean));
				} else
					new GetEmptyView(mContainer, mParentLinearLayout,
							getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {
						@Override
						public void onClickEmptyView(int view_id) {
							mContainer.setVisibility(View.GONE);
							mParentLinearLayout.setVisibility(View.VISIBLE);
							callWebServiceForRestaurant(createShopJson(filterBean));
						}
					};
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(res);
		}
	}
	
	/**
	 * Posts the request to the offers endpoint and merges the reply into the list. When offline it
	 * shows a retry view that resends the same JSON object.
	 */
	private void callWebServiceForRestaurant(JSONObject jsonObject) {	
		final JSONObject tempJsonObject = jsonObject;
		if (NetworkUtils.isNetworkAvailable(mAct)) {
			try {
				WebServiceAsynTask mWebServiceAsynTask = new WebServiceAsynTask(mAct, new CallBackListener() {
					@Override
					public void taskFailed(String message) {
						System.out.println(message);
						// the next pull asks for the page that failed again
						if (page > 0)
							page--;
					}
					@Override
					public void taskCompleted(String serverResponse) {
						try {
							// Recreated only after onViewCreated nulls it, so each page's results
							// are appended to the earlier ones.
							if(arrayList==null)
								arrayList = new ArrayList<GetItemsShopBeanResult>();			
							System.out.println(serverResponse);
							Gson gson = new Gson();
							// A reply that does not parse, or one with a null result list, throws
							// and is only logged, leaving the list unchanged.
							GetItemsShopBeanResponse categoryBeanResponse = gson.fromJson(serverResponse, GetItemsShopBeanResponse.class);
							arrayList.addAll(categoryBeanResponse.getResult());
							if (mRestaurantAdapter==null && arrayList.size()>0) {
								mRestaurantAdapter = new OffersAdapter(mAct, arrayList);
								mRestaurantListView.setAdapter(mRestaurantAdapter);
							}					
							// Runs only when nothing at all has been loaded; an empty later page
							// leaves the existing rows alone. Clicking the empty view goes to the
							// shop category screen.
							if (arrayList.size()==0)						
								new GetEmptyView(mContainer, mParentLinearLayout,
										getActivity(), GetEmptyView.NO_OFFERS){
							@Override
							public void onClickEmptyView(int view_id){	
								mContainer.setVisibility(View.GONE);
								mParentLinearLayout.setVisibility(View.VISIBLE);
								TabActivity.getInstance().loadFragment(
										ShopCategoryFragment.newInstance(), false, false, false);						
							}
						};		
							if (mRestaurantAdapter != null)
								mRestaurantAdapter.notifyDataSetChanged();			
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, JDConstants.GET_STOREBY_OFFERS_API_URL, jsonObject, true);
				mWebServiceAsynTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new GetEmptyView(mContainer, mParentLinearLayout,
					getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {
				@Override
				public void onClickEmptyView(int view_id) {
					mContainer.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					callWebServiceForRestaurant(tempJsonObject);
				}
			};
		}
	}
	
	/**
	 * Sends the favourite request at once when a user id or login type is stored. When both are
	 * empty strings it stores the arguments, registers a login callback with the application and
	 * opens the login screen; the request is then sent only after a successful login.
	 */
	public void callWebServiceForFavourite(String storeId, final TextView favImageTextView) {
			try {
				SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(mAct);
				final String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "");
				String loginType = prefsObject.getString(JDConstants.PREFERENCE_LOGIN_TYPE, "0");
				if (userId.equalsIgnoreCase("") && loginType.equalsIgnoreCase("")) {					
					ILoginResultInterface loginResultInterface = new ILoginResultInterface() {
						
						@Override
						public void onLoingFailure() {
						}
						
						@Override
						public void onLoginSuccess() {
							// The indices follow the add order below: 0 is the store id, 2 the view.
							// Reordering the adds breaks this. The user id is the one just logged in.
							callFavouriteWebService((String) ILoginResultInterface.mLoginHolderObject.get(0), (TextView) ILoginResultInterface.mLoginHolderObject.get(2),
									PreferenceManager.getDefaultSharedPreferences(mAct).getString(JDConstants.PREFERENCE_USERID, ""));
						}
					};
					// keep the request arguments so it can be repeated after login
					ILoginResultInterface.mLoginHolderObject.clear();
					ILoginResultInterface.mLoginHolderObject.add(storeId);
					ILoginResultInterface.mLoginHolderObject.add(userId);
					ILoginResultInterface.mLoginHolderObject.add(favImageTextView);
					
					JustDeliverApplication.getInstance().setLoginResulInterface(
							loginResultInterface);
					
					Intent intent = new Intent(mAct, NewLoginActivity.class);
					mAct.startActivity(intent);
				} else {
					callFavouriteWebService(storeId, favImageTextView, userId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Posts storeId and userId to the favourites endpoint and sets the view's left drawable from
	 * the reply. Result "1" shows the liked icon and any other result the unliked one; a reply
	 * without Success "true", or a null view, changes nothing.
	 */
	private void callFavouriteWebService(String storeId, final TextView favImageTextView, final String userId) {
		try {
			JSONObject callGetItems = new JSONObject();
			callGetItems.put("storeId", storeId); 
			callGetItems.put("userId", userId);
			WebServiceAsynTask mWebServiceAsynTask = new WebServiceAsynTask(mAct, new CallBackListener() {
				@Override
				public void taskFailed(String message) {
					System.out.println(message);
				}
				@Override
				public void taskCompleted(String serverResponse) {
					try {
						System.out.println(serverResponse);
						JSONObject favJson = new JSONObject(serverResponse);
						if (favImageTextView!=null && favJson.getString("Success").equalsIgnoreCase("true")){
							if (favJson.getString("Result").equalsIgnoreCase("1"))
								favImageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.restro_like_icon, 0, 0, 0);
							else
								favImageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.restaurants_unlike_icon, 0, 0, 0);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, JDConstants.POST_USER_FAVOURITES_URL, callGetItems, true);
			mWebServiceAsynTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts the user id and the default coordinates into the filter and requests the current page.
	 * When offline, the retry click calls this again with the same user id.
	 */
	public void callWebservice(final String userId) {
		if (NetworkUtils.isNetworkAvailable(mAct)) {
			filterBean.setUserId(userId);
			filterBean.setLatitude(defaultAddrsLatitude);
			filterBean.setLongitude(defaultAddrsLongitude);
			callWebServiceForRestaurant(createShopJson(filterBean));
		} else {
			new GetEmptyView(mContainer, mParentLinearLayout,
					getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {
				@Override
				public void onClickEmptyView(int view_id) {
					mContainer.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					callWebservice(userId);
				}
			};
		}
	}
	
	/**
	 * Passes the store, offer, registration, type and name fields of the offer at this arrayList
	 * index to the detail activity as extras; nothing happens while the list is null or empty.
	 */
	public void actionOnItemSelection(int position) {
		if (arrayList!=null && arrayList.size()>0) {
			Intent intent = new Intent(mAct, DetailFragmentActivity.class);
			intent.putExtra("shop.vendor.detail.storeId",arrayList.get(position).getPkStoreId());
			// Always the fixed string "False", whatever isCinema the arguments held.
			intent.putExtra("shop.vendor.detail.isCinema", "False");
			intent.putExtra("shop.vendor.detail.offerID",JDUtilityFunctions.normalizeStringValueForNumbers(arrayList.get(position).getOfferId()));
			intent.putExtra("shop.vendor.detail.isRegister", String.valueOf(arrayList.get(position).getIsRegistered()));
			intent.putExtra("offerType",arrayList.get(position).getOfferType());
			intent.putExtra("shop.vendor.detail.storeType",String.valueOf(arrayList.get(position).getStoreType()));
			intent.putExtra("storeName", arrayList.get(position).getStoreName()); 
			startActivity(intent);
		}
	}
}
