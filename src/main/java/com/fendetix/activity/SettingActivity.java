/*
 * Hosts the settings screen, a NewMeFragment loaded into one container. onCreate keeps a static
 * reference for getInstance and creates the fragment manager and action bar before the fragment is
 * loaded. It titles the bar "Settings" and loads the fragment with no back stack entry. Further
 * fragments can be pushed with loadFragment and removed with popMe, and getCustomActionbar exposes
 * the action bar.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinovan.fendetix.R;
import com.fendetix.fragment.NewMeFragment;
import com.fendetix.utils.CustomActionBar;

public class SettingActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks {

	private CustomActionBar mCustomActionbar;
	private FragmentManager mFragManager;
	/**
	 * Set in onCreate to the latest instance, and cleared when that instance is destroyed.
	 */
	private static SettingActivity mSettingActivity;
	
	
	

	public static SettingActivity getInstance() {
		return mSettingActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_fragment);
		
		try
		{
			mSettingActivity = this;
			// The posted transaction checks mFragManager when it runs and does nothing if it is
			// null, so it must be assigned here first.
			mFragManager = getSupportFragmentManager();
			setCustomActionBar();
			// setCustomActionBar must come first, because it creates mCustomActionbar.
			mCustomActionbar.updateActionBar("Settings", 3, this);
			initializeUI();

			loadFragment(NewMeFragment.newInstance(), false, false, false);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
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
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the reference, so only this instance's own
		// entry is cleared.
		if (mSettingActivity == this) {
			mSettingActivity = null;
		}
	}

	public CustomActionBar getCustomActionbar() {
		return mCustomActionbar;
	}

	@Override
	public void initializeUI() {
		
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
	
	
	public void loadFragment(final Fragment mNewFragment,
			final boolean addToStack, boolean delay, final boolean animate) {

		try {
			Handler handle = new Handler(this.getMainLooper());

			// The replace runs on the main thread after the caller returns, or 500 ms later when
			// delay is true; addToStack decides whether popMe can undo it.
			handle.postDelayed(new Runnable() {

				public void run() {

					if (SettingActivity.this.mFragManager != null) {
						if (!addToStack)

							SettingActivity.this.mFragManager
									.beginTransaction()
									.replace(
											R.id.activity_setting_container_framelayout,
											mNewFragment)
									.commitAllowingStateLoss();
						else
							SettingActivity.this.mFragManager
									.beginTransaction()
									.replace(
											R.id.activity_setting_container_framelayout,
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
				// With an empty back stack, the inherited back handling runs instead of a pop.
				if (this.mFragManager.getBackStackEntryCount() > 0)
					this.mFragManager.popBackStackImmediate();
				else
					super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
