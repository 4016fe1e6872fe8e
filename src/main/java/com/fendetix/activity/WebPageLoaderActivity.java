/*
 * Shows one of three fixed JDConstants URLs in a WebView, chosen by the "WebPage.Loader.classId"
 * extra being "1", "2" or "3". onCreate builds the custom action bar and reads the id;
 * initializeUI then installs the clients, sets the title and loads the page through
 * showWebViewData. The client callbacks share a single progress dialog field, created when a page
 * starts and cleared when it finishes or fails. Each finished page rebuilds the action bar and
 * re-applies the title.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinovan.fendetix.R;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;

public class WebPageLoaderActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks{

	private WebView mWebView;
	private CustomActionBar mCustomActionbar;
	/**
	 * Non-null only while a page is loading; onPageStarted creates it only when null, so redirects
	 * and follow-up loads reuse one dialog instead of stacking them.
	 */
	private ProgressDialog progressDialog;
	private String classId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webloader);
		setCustomActionBar();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			classId = extras
					.getString("WebPage.Loader.classId");
		}
		initializeUI();
	}

	protected void onResume() {
		super.onResume();
		// Registers this screen as BaseActivity's current activity every time it comes to the
		// front.
		BaseActivity.mBaseActivity = this;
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

	@Override
	public void initializeUI() {
		mWebView = (WebView) findViewById(R.id.about_us_webview);
		mWebView.setWebChromeClient(new WebChromeClient());
		setContentOfActionBar();
		// Each callback dismisses and nulls the dialog inside try, so a second finish or error
		// with no dialog throws a caught NullPointerException.
		mWebView.setWebViewClient(new WebViewClient() {

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// The super call's default handling cancels the load; the dialog is then dismissed
				// as for any other error.
				super.onReceivedSslError(view, handler, error);
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(
							WebPageLoaderActivity.this);
					progressDialog.setMessage(getString(R.string.label_loading));
					progressDialog.show();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link inside this same WebView and returns true, so no link is handed
				// to another app.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
					// setCustomActionBar creates a fresh CustomActionBar, so the title must be
					// applied again to the new instance.
					setCustomActionBar();
					setContentOfActionBar();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		showWebViewData();
	}

	private void setContentOfActionBar() {
		// classId must be a numeric string: Integer.parseInt throws NumberFormatException on null
		// or other text, and outside onPageFinished nothing catches it. Ids other than 1 to 3
		// leave the title unchanged.
		int id = Integer.parseInt(classId);
		switch (id) {
		case 1:
			getCustomActionbar().updateActionBar(
					getString(R.string.term_condition),
					3, this);
			break;
		case 2:
			getCustomActionbar().updateActionBar(
					getString(R.string.privacy_policy),
					3, this);
			break;
		case 3:
			getCustomActionbar().updateActionBar(getString(R.string.faqs),
					3, this);
			break;
		default:
			break;
		}
	}

	public void showWebViewData() {
		// JavaScript is enabled before the load so page scripts run; any id other than "1" to "3"
		// loads the empty string.
		mWebView.getSettings().setJavaScriptEnabled(true);
		String url = "";
		if (classId.equals("1")) {
			url = JDConstants.TERMSANDCONDITIONS_URL;
		} else if (classId.equals("2")) {
			url = JDConstants.PRIVACYPOLICY_URL;
		} else if (classId.equals("3")) {
			url = JDConstants.FAQ_URL;
		}
		mWebView.loadUrl(url);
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

}
