/*
 * Shows an About screen with the app version and three tappable entries, each of which opens
 * WebPageLoaderActivity with a different string id. onCreate builds the custom action bar before
 * updating it, and then wires up the views. The back button finishes the screen, and the other
 * action-bar callbacks do nothing. The instance is kept in a static field and is registered again
 * as the shared base activity on every resume.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.utils.CustomActionBar;

/**
 * This class is responsible for showing About information in an acivity , where
 * user an see the terms and conditions, privacy policy, FAQ and app version.
 * 
 * 
 */
public class AboutActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks, View.OnClickListener {
	private CustomActionBar mCustomActionbar;
	/**
	 * Set in onCreate and returned by getInstance; nothing shown clears it, so it keeps pointing
	 * at the last created instance even after that instance finishes.
	 */
	private static AboutActivity mAboutActivity;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		mAboutActivity = this;
		setCustomActionBar();
		// Must come after setCustomActionBar, because getCustomActionbar returns the field that
		// call assigns, and that field is null before it.
		getCustomActionbar().updateActionBar("About",
				3, this);
		initializeUI();
	}

	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
	}

	public CustomActionBar getCustomActionbar() {
		return mCustomActionbar;
	}

	public static AboutActivity getInstance() {
		return mAboutActivity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// BaseActivity.onCreate sets this only once, so setting it again here makes
		// BaseActivity.getBaseActivity return this screen when the user comes back from another
		// activity that overwrote it.
		mBaseActivity = this;
	}

	@Override
	public void initializeUI() {
		final TextView termCondition = (TextView) findViewById(R.id.activity_about_term_condition_texztview);
		final TextView privacyPolicy = (TextView) findViewById(R.id.activity_about_privacy_policy_textview);
		final TextView faqTextView = (TextView) findViewById(R.id.activity_about_faq_textview);
		final TextView versionName = (TextView) findViewById(R.id.activity_about_version_textview);
		PackageInfo pInfo;
		try {
			// Flag 0 asks for no extra package data, and only versionName is read: a versionName
			// of 1.4 shows as Version 1.4. If the lookup throws, the label keeps its layout text.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName.setText("Version " + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		termCondition.setOnClickListener(this);
		privacyPolicy.setOnClickListener(this);
		faqTextView.setOnClickListener(this);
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
	public void onClick(View v) {
		Intent intent = null;
		// The target class is always the same; only the classId extra depends on the tapped view:
		// 1 for terms, 2 for privacy policy, 3 for FAQ.
		intent = new Intent(AboutActivity.this, WebPageLoaderActivity.class);
		switch (v.getId()) {
		case R.id.activity_about_term_condition_texztview:
			intent.putExtra(
					"WebPage.Loader.classId",
					"1");

			break;
		case R.id.activity_about_privacy_policy_textview:
			intent.putExtra(
					"WebPage.Loader.classId",
					"2");

			break;
		case R.id.activity_about_faq_textview:
			intent.putExtra(
					"WebPage.Loader.classId",
					"3");

			break;
		}
		startActivity(intent);
	}

}
