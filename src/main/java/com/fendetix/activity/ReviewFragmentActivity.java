/*
 * Hosts the write-review fragment in a single container. onCreate stores itself in a static field
 * for getInstance, reads storeId, storeType and an optional push vendor id from the extras, tints
 * the action bar by store type, and hands these values to a new WriteReviewFragment as arguments.
 * Fragment changes go through loadFragment, which posts the replace to the main thread. Back
 * navigation goes through popMe, which pops a stacked fragment or falls back to the inherited back
 * handling.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prinovan.fendetix.R;
import com.fendetix.fragment.WriteReviewFragment;
import com.fendetix.utils.CustomActionBar;

public class ReviewFragmentActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the last instance created in onCreate; getInstance returns it to code that has no
	 * reference to this activity.
	 */
	private static ReviewFragmentActivity mReviewFragmentActivity;
	private FragmentManager mFragManager;
	private CustomActionBar mCustomActionbar;
	private String mStoreId = "";
	private String mStoreType;
	private String mVendorId;
	private String mOrderID;

	public ReviewFragmentActivity() {
	}

	public CustomActionBar getCustomActionbar() {
		return mCustomActionbar;
	}

	public static ReviewFragmentActivity getInstance() {
		return mReviewFragmentActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_fragment);
		mReviewFragmentActivity = this;

		mFragManager = getSupportFragmentManager();
		setCustomActionBar();
		Bundle mBundle = new Bundle();
		try {
			if (getIntent().getExtras() != null) 
			{
				Bundle mDataBundle = getIntent().getExtras();
				if (mDataBundle != null) {
					mStoreId = mDataBundle.getString("storeId");
					mStoreType = mDataBundle.getString("storeType");
					// A missing or empty store type defaults to "1", so setThemeColor always has a
					// value to compare.
					if (mStoreType == null || mStoreType.equalsIgnoreCase(""))
						mStoreType = "1";
					setThemeColor();

					Fragment mFragment = WriteReviewFragment.newInstance();

					mBundle.putString("storeId", mStoreId);
					mBundle.putString("storeType", mStoreType);

					// The vendor id is forwarded only when it is present and non-empty; otherwise
					// the fragment gets no such key.
					if (mDataBundle.containsKey("push.message.mVendorId")
							&& mDataBundle.getString("push.message.mVendorId") != null
							&& !mDataBundle.getString("push.message.mVendorId")
									.equalsIgnoreCase("")) {

						mVendorId = mDataBundle
								.getString("push.message.mVendorId");

						mBundle.putString("push.message.mVendorId", mVendorId);
					}

					mFragment.setArguments(mBundle);
					// The first fragment is not put on the back stack, so popMe with no other
					// entries takes the inherited back step.
					loadFragment(mFragment, false, false, false);
				}
			}
			initUI();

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

	private void setThemeColor() {

		// Starts with the restaurant colour, so a type outside "1" to "4" keeps it.
		int color = R.color.theme_restaurant;

		if (mStoreType.equals("1")) {

			color = R.color.theme_restaurant;
		} else if (mStoreType.equals("2")) {
			color = R.color.theme_cinema;
		} else if (mStoreType.equals("3")) {
			color = R.color.theme_sweets;
		} else if (mStoreType.equals("4")) {
			color = R.color.theme_cafe;
		}
		mCustomActionbar.setHeaderColor(color);

	}

	private void initUI() {

	}

	@Override
	public void onClick(View v) {

		Bundle mBundle = new Bundle();

		switch (v.getId()) {

		}

	}

	@Override
	public void initializeUI() {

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

	public void loadFragment(final Fragment mNewFragment,
			final boolean addToStack, boolean delay, final boolean animate) {

		try {
			Handler handle = new Handler(this.getMainLooper());

			// Posting makes the transaction run on the main thread after the current call returns;
			// with delay true it waits 500 ms.
			handle.postDelayed(new Runnable() {

				public void run() {

					if (ReviewFragmentActivity.this.mFragManager != null) {
						// Without addToStack the new fragment replaces the old one outright. With
						// it, the replace is stacked under the name "8" and popMe can undo it.
						// commitAllowingStateLoss lets the commit go through even after the
						// activity state is saved.
						if (!addToStack)

							ReviewFragmentActivity.this.mFragManager
									.beginTransaction()
									.replace(
											R.id.activity_review_fragment_container_framelayout,
											mNewFragment)
									.commitAllowingStateLoss();
						else
							ReviewFragmentActivity.this.mFragManager
									.beginTransaction()
									.replace(
											R.id.activity_review_fragment_container_framelayout,
											mNewFragment).addToBackStack("8")
									.commitAllowingStateLoss();
					}
				}
			}, delay ? 500L : 0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void popMe() {
		try {
			if (this.mFragManager != null) {
				// With nothing stacked, the inherited back handling runs instead.
				if (this.mFragManager.getBackStackEntryCount() > 0)
					this.mFragManager.popBackStackImmediate();
				else
					super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearbackStack() {
		try {
			if (this.mFragManager != null) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
				this.mFragManager.popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearbackStackForHome() {

		try {

			if (this.mFragManager != null) {

				// popBackStackImmediate updates the count at once. With 3 entries the loop pops
				// twice and the final popMe pops the last, leaving 0; with 0 entries only the
				// final popMe runs, and it takes the inherited back step.
				for (int i = this.mFragManager.getBackStackEntryCount(); i > 1; i--) {
					popMe();
				}

				popMe();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
