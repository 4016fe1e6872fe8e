/*
 * Hosts a store's detail screen as fragments switched by tabs. onCreate reads the store extras and
 * picks the first fragment: the basket menu when isRegister is "0", otherwise the detail fragment.
 * It then tints the action bar by store type, and initUI highlights the matching tab. Each tab
 * click builds a new fragment with the same extras and swaps it into the container through
 * loadFragment, which posts the transaction to the main looper. The activity also keeps fetched
 * store data, an image path picked through onActivityResult, a static handle to the latest
 * instance, and helpers that pop or clear the fragment back stack.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.getitemdetails.GetItemDetailBeanResponse;
import com.fendetix.beans.getitemdetails.GetItemDetailBeanResult;
import com.fendetix.beans.getitemsforshop.GetItemsMenuItemResult;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.fileutils.ImageFilePath;
import com.fendetix.fragment.BasketMenuFragmet;
import com.fendetix.fragment.RestaurantDetailFragment;
import com.fendetix.fragment.ReviewFragment;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.storereviewbean.StoreReviewBeanResult;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import org.json.JSONObject;

import java.util.ArrayList;

public class DetailFragmentActivity extends BaseActivity implements
		View.OnClickListener, CustomActionBar.ActionBarCallbacks {

	private String mStoreId = "";
	private String isCinema = "";
	private String mOfferID   = "";
	/**
	 * Defaults to "0", and getString with this default keeps it when the extra is absent. "0"
	 * selects the menu flow; any other value hides the menu tab.
	 */
	private String isRegister= "0";
	private String mOfferType;
	/**
	 * Normalised in onCreate: a missing or "0" type becomes "1". Values "1" to "4" choose the
	 * theme colour and the tab selector.
	 */
	private String mStoreType = "1";
	private String mStoreName;

	/**
	 * Set when request 12 returns an image; read through getSelectedImagePath.
	 */
	private String mSelectedImagePath = "";
	private ArrayList<GetItemsMenuItemResult> mMenuBeanResult;
	private GetItemDetailBeanResult mStoreDetailBeanResult;
	ArrayList<StoreReviewBeanResult> mReviewBeanResult;
	/**
	 * Set in onCreate, so getInstance returns null before the first instance is created and the
	 * newest instance afterwards.
	 */
	private static DetailFragmentActivity mDetailFragmentActivity;
	private RadioButton mMenuRadio, mItemRadio, mInfoRadio, mReviewRadio;
	private FragmentManager mFragManager;
	
	private LinearLayout mTopTabLayout;
	private CustomActionBar mCustomActionbar;
	public CustomActionBar getCustomActionbar() {
		return this.mCustomActionbar;
	}

	public static DetailFragmentActivity getInstance() {
		return mDetailFragmentActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendor_detail);
		// initializeUI only looks up the tab layout, so it can run before the action bar exists.
		// setCustomActionBar must still come before the updateActionBar call below.
		initializeUI();
		mDetailFragmentActivity = this;
		// Must be set before the runnable posted by loadFragment runs; that runnable checks it for
		// null.
		mFragManager = getSupportFragmentManager();
		setCustomActionBar();
		AddressDbHelper mDbHelper = new AddressDbHelper(this);
		AddressBean defaultAddress = mDbHelper.getDefaultAddress();
		Bundle bundle = new Bundle();
		// Any exception from here on, including one from the default address lookup or
		// updateActionBar, is caught below and also skips initUI.
		try {
			if (getIntent().getExtras() != null) {
				Bundle dataBundle = getIntent().getExtras();
				if (dataBundle != null) {
					
					mStoreId = dataBundle
							.getString("shop.vendor.detail.storeId");
					isCinema = dataBundle
							.getString("shop.vendor.detail.isCinema");
					mOfferID = dataBundle
							.getString("shop.vendor.detail.offerID");
					isRegister = dataBundle
							.getString("shop.vendor.detail.isRegister", isRegister);
					mStoreType = dataBundle
							.getString("shop.vendor.detail.storeType");

					mOfferType = dataBundle.getString("offerType");
					mStoreName = dataBundle.getString("storeName");
					getCustomActionbar().updateActionBar(mStoreName,defaultAddress.getAddress(), 3, this);
					// For example, a missing type extra makes getString return null, which becomes
					// "1" and the restaurant theme.
					if (mStoreType == null || mStoreType.equalsIgnoreCase("0")) {
						mStoreType = "1";
					}

					Fragment mFragment = RestaurantDetailFragment.newInstance();
					
					// "0" loads the basket menu first; any other value keeps the detail fragment.
					if(isRegister.equals("0"))
						mFragment =	BasketMenuFragmet.newInstance();
					
					
					bundle.putString("storeId", this.mStoreId);
					bundle.putString("offerID", this.mOfferID);
					bundle.putString("isCinema", this.isCinema);
					bundle.putString("offerType", this.mOfferType);
					bundle.putString("isRegister", this.isRegister + "");
					bundle.putString("storeType", this.mStoreType);
					
					mFragment.setArguments(bundle);
					loadFragment(mFragment, false, false, false);
					// Unmatched types keep the restaurant colour; for example, "5" gives
					// theme_restaurant.
					int colorTheme = R.color.theme_restaurant;
					if (mStoreType.equals("2")) {
						colorTheme = R.color.theme_cinema;
					} else if (mStoreType.equals("3")) {
						colorTheme = R.color.theme_sweets;
					} else if (mStoreType.equals("4")) {
						colorTheme = R.color.theme_cafe;
					}
					mCustomActionbar
							.setHeaderColor(colorTheme);
				}
			}
			initUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUI() {

		try {
			mMenuRadio = (RadioButton) findViewById(R.id.shop_tab_search);
			mItemRadio = (RadioButton) findViewById(R.id.shop_tab_items);
			mInfoRadio = (RadioButton) findViewById(R.id.shop_tab_explore);
			mReviewRadio = (RadioButton) findViewById(R.id.shop_tab_order);

			mMenuRadio.setText(getString(R.string.menu));
			mInfoRadio.setText(getString(R.string.info));
			mReviewRadio.setText(getString(R.string.review));

			// Selects the menu tab first. For registered stores it then hides that tab and moves
			// the selection to info (3), matching the fragment chosen in onCreate.
			manageTabChanges(1);

			if (!isRegister.equals("0")) {
				mMenuRadio.setVisibility(View.GONE);
				manageTabChanges(3);
			}
			// The items tab is always hidden here.
			mItemRadio.setVisibility(View.GONE);

			mMenuRadio.setOnClickListener(this);
			mItemRadio.setOnClickListener(this);
			mInfoRadio.setOnClickListener(this);
			mReviewRadio.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab builds a fresh fragment and bundle, so nothing from the previous tab's fragment
		// is reused.
		Bundle bundle = new Bundle();
		switch (v.getId()) {

		case R.id.shop_tab_search:

			manageTabChanges(1);

			// Hides the keyboard through mReviewRadio's window; the other tabs do the same.
			JDUtilityFunctions.hideKeyboard(DetailFragmentActivity.this, mReviewRadio);
			bundle = new Bundle();
			Fragment _mFragment = BasketMenuFragmet.newInstance();
			
			bundle.putString("storeId", this.mStoreId);
			bundle.putString("offerID", this.mOfferID);
			bundle.putString("isCinema", this.isCinema);
			bundle.putString("isRegister", this.isRegister + "");
			bundle.putString("storeType", this.mStoreType);
			bundle.putString("offerType", this.mOfferType);
			
			_mFragment.setArguments(bundle);
			loadFragment(_mFragment, false, false, false);

			break;
		case R.id.shop_tab_items:
			
			// Only the highlight changes; no fragment is loaded for this tab.
			manageTabChanges(2);
			

			break;
		case R.id.shop_tab_explore:

			manageTabChanges(3);
			_mFragment  = RestaurantDetailFragment.newInstance();
			bundle = new Bundle();
			JDUtilityFunctions.hideKeyboard(DetailFragmentActivity.this, mReviewRadio);
			bundle.putString("storeId", this.mStoreId);
			bundle.putString("offerID", this.mOfferID);
			bundle.putString("isCinema", this.isCinema);
			bundle.putString("isRegister", this.isRegister + "");
			bundle.putString("storeType", this.mStoreType);
			
			_mFragment.setArguments(bundle);
			loadFragment(_mFragment, false, false, false);
			break;

		case R.id.shop_tab_order:

			manageTabChanges(4);
			JDUtilityFunctions.hideKeyboard(DetailFragmentActivity.this, mReviewRadio);
			Fragment mReviewFragment = ReviewFragment.newInstance();
			// With a null store id, the review tab is highlighted but the previous fragment stays.
			if (mStoreId != null) {
				bundle = new Bundle();
				bundle.putString("storeId", this.mStoreId);
				bundle.putString("storeType", this.mStoreType);
				mReviewFragment.setArguments(bundle);
				loadFragment(mReviewFragment,false, false, false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Repaints all four tabs as unselected (white background, grey2 text), then paints only the
	 * tab at position with the store type's selector and colour. For example, type "2" at position
	 * 4 gives the review tab the blue selector and theme_cinema text. An unmatched type keeps the
	 * red selector with R.color.red text. A position outside 1 to 4 leaves every tab unselected.
	 */
	public void manageTabChanges(int position) {

		int sel = R.drawable.radio_button_selector_red;
		int selColor = getResources().getColor(R.color.red);
		int bGColor = R.color.white;
		int transcolor = getResources().getColor(R.color.grey2);

		this.mMenuRadio.setBackgroundResource(bGColor);
		this.mMenuRadio.setTextColor(transcolor);

		this.mItemRadio.setBackgroundResource(bGColor);
		this.mItemRadio.setTextColor(transcolor);

		this.mInfoRadio.setBackgroundResource(bGColor);
		this.mInfoRadio.setTextColor(transcolor);

		this.mReviewRadio.setBackgroundResource(bGColor);
		this.mReviewRadio.setTextColor(transcolor);

		this.mMenuRadio.setPadding(25, 25, 25, 25);
		this.mInfoRadio.setPadding(25, 25, 25, 25);
		this.mReviewRadio.setPadding(25, 25, 25, 25);

		if (this.mStoreType.equals("1")) {
			sel = R.drawable.radio_button_selector_red;
			selColor = getResources().getColor(R.color.theme_restaurant);
		} else if (this.mStoreType.equals("2")) {
			sel = R.drawable.radio_button_selector_blue;
			selColor = getResources().getColor(R.color.theme_cinema);
		} else if (this.mStoreType.equals("3")) {
			sel = R.drawable.radio_button_selector_orange;
			selColor = getResources().getColor(R.color.theme_sweets);
		} else if (this.mStoreType.equals("4")) {
			sel = R.drawable.radio_button_selector_cafe;
			selColor = getResources().getColor(R.color.theme_cafe);
		}

		if (position == 1) {
			this.mMenuRadio.setBackgroundResource(sel);
			this.mMenuRadio.setTextColor(selColor);
			this.mMenuRadio.setChecked(true);

		} else if (position == 2) {
			this.mItemRadio.setBackgroundResource(sel);
			this.mItemRadio.setTextColor(selColor);
			this.mItemRadio.setChecked(true);
		} else if (position == 3) {
			this.mInfoRadio.setBackgroundResource(sel);
			this.mInfoRadio.setTextColor(selColor);
			this.mInfoRadio.setChecked(true);
		} else if (position == 4) {
			this.mReviewRadio.setBackgroundResource(sel);
			this.mReviewRadio.setTextColor(selColor);
			this.mReviewRadio.setChecked(true);
		}
	}
	
	@Override
	public void setCustomActionBar() {
		// Replaces the system bar content with the CustomActionBar view; must run before
		// getCustomActionbar is used.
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
	 * These are plain holders for callers; this class fills only the store detail, in
	 * callStoreDetailWebService.
	 */
	public ArrayList<StoreReviewBeanResult> getReviewBeanResult() {
		return this.mReviewBeanResult;
	}

	public void setReviewBeanResult(
			ArrayList<StoreReviewBeanResult> mReviewBeanResult) {
		this.mReviewBeanResult = mReviewBeanResult;
	}

	public ArrayList<GetItemsMenuItemResult> getMenuBeanResult() {
		return mMenuBeanResult;
	}

	public void setMenuBeanResult(
			ArrayList<GetItemsMenuItemResult> mMenuBeanResult) {
		this.mMenuBeanResult = mMenuBeanResult;
	}

	public GetItemDetailBeanResult getBeanResult() {
		return this.mStoreDetailBeanResult;
	}

	public void setBeanResult(GetItemDetailBeanResult beanResult) {
		this.mStoreDetailBeanResult = beanResult;
	}

	/** Fetches the store's detail, which the tabs read, keeps it, then runs onLoaded. */
	public void callStoreDetailWebService(String storeId, final Runnable onLoaded) {
		try {
			JSONObject jsonObject = new JSONObject();
			// The body holds the store id and the stored user id, or "0" when none is saved.
			jsonObject.put("storeId", storeId);
			jsonObject.put("userId", PreferenceManager.getDefaultSharedPreferences(this)
					.getString(JDConstants.PREFERENCE_USERID, "0"));
			new WebServiceAsynTask(this, new CallBackListener() {

				@Override
				public void taskFailed(String bundle) {
					// A failure is only printed; onLoaded is not run.
					System.out.println(bundle);
				}

				@Override
				public void taskCompleted(String bundle) {
					GetItemDetailBeanResult result = new Gson().fromJson(bundle,
							GetItemDetailBeanResponse.class).getResult();
					// A response without a result keeps the previous detail and skips onLoaded.
					if (result != null) {
						setBeanResult(result);
						onLoaded.run();
					}
				}
			}, JDConstants.GET_STORE_DETAIL_URL, jsonObject, true).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the container's fragment on a later pass of the main looper rather than at once.
	 * overwriteCurrent delays this by 500 ms; otherwise the delay is 0 ms, which still waits until
	 * the current message finishes. addToBackStack records the replace under the name "8" so popMe
	 * can undo it. commitAllowingStateLoss lets the commit go through after the state is saved,
	 * but that change is then not restored.
	 */
	public void loadFragment(final Fragment fragment,
			final boolean addToBackStack, final boolean overwriteCurrent,
			boolean fadeAnim) {
		try {

			Handler refresh = new Handler(getMainLooper());
			refresh.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mFragManager != null) {
						if (!addToBackStack) {
							mFragManager
									.beginTransaction()
									.replace(
											R.id.activity_detail_container_framelayout,
											fragment).commitAllowingStateLoss();
						

						} else {
							mFragManager
									.beginTransaction()
									.replace(
											R.id.activity_detail_container_framelayout,
											fragment).addToBackStack("8")
									.commitAllowingStateLoss();
						}

					}

				}
			}, overwriteCurrent ? 500 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only RESULT_OK results are handled; a null data intent for request 12 throws and is
			// caught below.
			if (resultCode == RESULT_OK) {
				if (requestCode == 12) {
					Uri mSelectedImageUri = data.getData();
					String mImagePath = "";
					// On KITKAT (API 19) and above the API 19 helper resolves the picked image's
					// path; older versions use the API 11 to 18 helper.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						mImagePath = ImageFilePath
								.getRealPathFromURI_API19(this,
										mSelectedImageUri);
					}

					else {
						mImagePath = ImageFilePath.getRealPathFromURI_API11to18(
								this, mSelectedImageUri);
					}
					this.mSelectedImagePath = mImagePath;
					// After storing the path, the action bar callback's onPipeSelected is called;
					// request 11 calls onMenuSelected instead.
					this.mCustomActionbar.getCallback().onPipeSelected();
				}
				if (requestCode == 11) {
					this.mCustomActionbar.getCallback().onMenuSelected();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSelectedImagePath() {
		return this.mSelectedImagePath;
	}

	/**
	 * Pops the top back stack entry at once. With an empty stack, it falls back to the inherited
	 * back handling.
	 */
	public void popMe() {
		try {
			if (this.mFragManager != null) {
				if (this.mFragManager.getBackStackEntryCount() > 0) {

					this.mFragManager.popBackStackImmediate();
				} else {

					super.onBackPressed();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Clear backstack...
	public void clearbackStack() {
		try {
			if (this.mFragManager != null) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, returning to the
				// state before the first recorded entry.
				this.mFragManager.popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Clear backstack for home...
	public void clearbackStackForHome() {
		try {
			if (this.mFragManager != null) {
				// The loop pops count − 1 entries and the last call pops the final one. For
				// example, count 3 runs the loop at i=3 and i=2, then one more pop empties the
				// stack. With count 0, the single popMe runs the inherited back handling instead.
				int count = this.mFragManager.getBackStackEntryCount();
				int i = 0;
				for (i = count; i > 1; i--) {
					popMe();
				}
				popMe();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initializeUI() {
		mTopTabLayout = (LinearLayout) findViewById(R.id.activity_detail_top_tabs);
		
	}
	/**
	 * Uses the view cached by initializeUI; hideTopTabs and visibleTopTabs look up the same view
	 * each time.
	 */
	public void hideTopTab(){
		mTopTabLayout.setVisibility(View.GONE);
	}
	public void showTopTab(){
		mTopTabLayout.setVisibility(View.VISIBLE);
	}
	  
	 @Override
	protected void onPause() {
		super.onPause();
	}
	public void hideTopTabs(){
		findViewById(R.id.activity_detail_top_tabs).setVisibility(View.GONE);
	}
	public void visibleTopTabs(){
		findViewById(R.id.activity_detail_top_tabs).setVisibility(View.VISIBLE);
	}
}
