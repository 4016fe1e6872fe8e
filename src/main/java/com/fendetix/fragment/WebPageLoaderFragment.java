/*
 * Shows one of four web pages (terms, privacy, about us, FAQ) in a WebView, picked by a string
 * classId taken from the "WebPage.Loader.classId" argument. onViewCreated reads the argument, sets
 * up the WebView (which also starts loading), updates the tab selection and then sets the title.
 * setCustomActionBar and showWebViewData map classId the same way: "2", "3" and "4" pick privacy,
 * about us and FAQ, and anything else keeps terms. A shared ProgressDialog is shown when a page
 * starts and is dismissed and cleared when it finishes or fails.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.fendetix.activity.SettingActivity;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;

public class WebPageLoaderFragment extends Fragment  implements CustomActionBar.ActionBarCallbacks{

	private SettingActivity mAct;

	/**
	 * Replaced by each newInstance call; getInstance returns the latest one, or null before any.
	 */
	private static WebPageLoaderFragment instance;
	/**
	 * Default used when no arguments are passed, which selects the terms page and title.
	 */
	private String classId ="1";

	private WebView	mWebView;
	/**
	 * Null means no dialog is showing; onPageStarted creates one only then, so redirects do not
	 * stack dialogs.
	 */
	ProgressDialog progressDialog;
	public static WebPageLoaderFragment newInstance() {
		instance = new WebPageLoaderFragment();

		return instance;
	}

	public static WebPageLoaderFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The Me menu (NewMeFragment) opens it in SettingActivity; any other host throws
		// ClassCastException here.
		mAct = (SettingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_webloader, null);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			savedInstanceState = getArguments();

			if(savedInstanceState != null) {
				classId = savedInstanceState.getString("WebPage.Loader.classId");
			}

			// Must run after classId is read, because it ends by loading the URL chosen from
			// classId.
			initializeUI(view);
			
			try {
				// Failures here, e.g. no TabActivity instance, are ignored so the title is still
				// set.
				TabActivity.getInstance().setTabCurrentSelectionPosition(2);
			}
			catch (Exception e) {}
			setCustomActionBar();
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		super.onViewCreated(view, savedInstanceState);
	}
	
	
	public void setCustomActionBar(){		

		String title = getString(R.string.label_tnc);
		// For example, classId "3" gives the about-us title; an unknown value such as "9" keeps
		// the terms title.
		if (classId.equals("2")) {
			title = getString(R.string.label_privacy);
		}
		else if (classId.equals("3")) {
			title = getString(R.string.label_aboutus);
		}
		else if (classId.equals("4")) {
			title ="FAQs";
		}
		mAct.getCustomActionbar().updateActionBar(title, 3, this);
	}

	@Override
	public void onMenuSelected() {}

	@Override
	public void onFilterSelected() {}

	@Override
	public void onLocationSelected() {}

	@Override
	public void onBackSelected() {
		// Back removes this fragment through the host activity.
		mAct.popMe();
	}

	@Override
	public void onPipeSelected() {}

	@Override
	public void onSearchSelected() {}

	@Override
	public void onDoneSelected() {}
	
	public void initializeUI(View view)  {

		// Initialize Web View object.
		mWebView = (WebView) view.findViewById(R.id.about_us_webview);

		// Set Web Chrome Client.
		mWebView.setWebChromeClient(new WebChromeClient());

		// Set Web View Client.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				try {
					// The try covers a dialog that is already null, e.g. when onPageFinished
					// follows an error that already cleared it.
					progressDialog.dismiss();
					progressDialog = null;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				
				try {
					progressDialog.dismiss();
					progressDialog = null;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				super.onPageStarted(view, url,favicon);
				
				if(progressDialog == null) {
					progressDialog = new ProgressDialog(mAct);
					progressDialog.setMessage(getString(R.string.label_loading));
					progressDialog.show();
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the WebView instead of handing it to another app.
				view.loadUrl(url); 
				return true;
			}
			
			@Override
			public void onLoadResource(WebView view, String url) { }

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		showWebViewData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void showWebViewData() {
		// Load images automatically.
		mWebView.getSettings().setLoadsImagesAutomatically(true);

		// set javascript enabled flag.
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setSupportMultipleWindows(true);

		// Apply Vertical and horizontal scroll-bar style.
		mWebView.setScrollBarStyle(0);
		
		// Chosen with the same mapping as the title, so the page and heading match.
		String url = JDConstants.TERMSANDCONDITIONS_URL;
		
		if(classId.equals("2")) {
			url = JDConstants.PRIVACYPOLICY_URL;
		}
		else if(classId.equals("3")) {
			url = JDConstants.ABOUTUS_URL;
		}
		else if(classId.equals("4")) {
			url = JDConstants.FAQ_URL;
		}
		mWebView.loadUrl(url);
	}
}
