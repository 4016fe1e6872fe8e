/*
 * Hosts a NewShopFragment for one category listing. onCreate stores a static instance, reads
 * category id, cinema flag and store type from the launching intent, passes them to the fragment
 * as arguments and tints the custom action bar by store type. Fragment changes go through
 * loadFragment, which posts the replace to the main thread; popMe and the clear methods unwind the
 * back stack. Results from picker activities are forwarded to the action bar's callback.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinovan.fendetix.R;
import com.fendetix.fileutils.ImageFilePath;
import com.fendetix.fragment.NewShopFragment;
import com.fendetix.utils.CustomActionBar;

public class ListingFragmentActivity extends BaseActivity {

	private CustomActionBar mCustomActionbar;
	private FragmentManager mFragManager;
	private String mCategoryId = "";
	private String isCinemaType = "";
	private String mStoreType = "";
	private static ListingFragmentActivity mListingFragmentActivity;
	private String mSelectedImagePath = "";

	public static ListingFragmentActivity getInstance() {
		return mListingFragmentActivity;
	}

	public CustomActionBar getCustomActionbar() {
		return mCustomActionbar;
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listing);
		mListingFragmentActivity = this;
		mFragManager = getSupportFragmentManager();
		setCustomActionBar();
		NewShopFragment listingFragment = NewShopFragment.newInstance();
		Bundle args = new Bundle();
		try {

			// Without extras no fragment is loaded and the header keeps its default colour.
			if (getIntent().getExtras() != null) {
				Bundle dataBundle = getIntent().getExtras();
				if (dataBundle != null) {
					mCategoryId = dataBundle
							.getString("shop.category.listing.categoryId");
					isCinemaType = dataBundle
							.getString("shop.category.listing.isCinema");
					mStoreType = dataBundle
							.getString("shop.category.listing.storeType");
					args.putString("categoryId", mCategoryId);
					args.putString("isCinema", isCinemaType);
					args.putString("storeType", mStoreType);
					listingFragment.setArguments(args);
					loadFragment(listingFragment, false, false, false);
					// Store types "2", "3" and "4" pick the cinema, sweets and cafe colours; any
					// other value, including "1", keeps the restaurant colour. A missing storeType
					// leaves mStoreType null, so equals throws into the catch after the fragment
					// load was already posted.
					int color = R.color.theme_restaurant;
					if (mStoreType.equals("2")) {
						color = R.color.theme_cinema;
					} else if (mStoreType.equals("3")) {
						color = R.color.theme_sweets;
					} else if (mStoreType.equals("4")) {
						color = R.color.theme_cafe;
					}
					
					mCustomActionbar.setHeaderColor(color);
				}
			}

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this activity in the inherited mBaseActivity field each time it comes to the
		// front.
		mBaseActivity = this;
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


	public void initializeUI() {

	}

	public void loadFragment(final Fragment fragment,
			boolean addToBackStack, boolean delayed,
			boolean animate) {
		try {

			Handler handle = new Handler(this.getMainLooper());
			// Posting, even with zero delay, defers the replace to a later main-loop pass, and
			// delayed adds 500 ms; commitAllowingStateLoss avoids the exception a plain commit
			// throws once state has been saved.
			handle.postDelayed(new Runnable() {
				public void run() {
					if (mFragManager != null) {
						mFragManager
								.beginTransaction()
								.replace(
										R.id.activity_listing_container_framelayout,
										fragment).commitAllowingStateLoss();

					}

				}
			}, delayed == true ? 500 : 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			if (resultCode == RESULT_OK) {
				if (requestCode == 12) {

					// Request 12 resolves the picked image URI to a file path with the
					// KitKat-and-later helper or the older one, stores it for
					// getSelectedImagePath, then calls onPipeSelected on the callback.
					Uri selectedImageUri = data.getData();
					String selectedImagePath;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						selectedImagePath = ImageFilePath.getRealPathFromURI_API19(this,
								selectedImageUri);
					} else {
						selectedImagePath = ImageFilePath.getRealPathFromURI_API11to18(this,
								selectedImageUri);
					}

					mSelectedImagePath = selectedImagePath;
					mCustomActionbar.getCallback().onPipeSelected();
				}

				if (requestCode == 11) {
					mCustomActionbar.getCallback().onMenuSelected();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getSelectedImagePath() {
		return mSelectedImagePath;
	}

	public void popMe() {
		try {
			if (mFragManager != null) {
				// Pops one fragment when the back stack has entries; otherwise runs the superclass
				// back handling.
				if (mFragManager.getBackStackEntryCount() > 0) {
					mFragManager.popBackStackImmediate();
				} else {
					super.onBackPressed();
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public void clearbackStack() {
		try {

			if (mFragManager != null) {

				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once.
				mFragManager.popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public void clearbackStackForHome() {
		try {
			if (mFragManager != null) {

				int count = mFragManager.getBackStackEntryCount();
				// Pops once per entry: with 3 entries the loop runs for i = 3 and 2, then the
				// final popMe makes the third pop. With 0 entries the loop is skipped and that
				// single popMe runs the superclass back handling.
				for (int i = count; i > 1; i--) {
					popMe();

				}
				popMe();

			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

}
