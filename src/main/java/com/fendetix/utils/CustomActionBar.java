/*
 * Inflates a custom action bar layout once, wires its back, menu, filter, search and done controls
 * to a swappable callback, and lets screens switch it between a title mode and a city/state mode.
 * Each updateActionBar call sets the title or location texts, stores the callback and applies a
 * numeric status that decides which buttons are visible, gone or invisible. The host fetches the
 * built view through getCustomActionBarView; until updateActionBar supplies a callback, taps on
 * the controls do nothing.
 */
package com.fendetix.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;

public class CustomActionBar {
	public Activity act;
	public View mCustomView;
	public LayoutInflater mInflater;
	public int mImageStatus;
	public ImageView mMenuImage;

	public ImageView mFilterImage;
	
	// Text View
	private TextView mTitleText, mBackText;
	/**
	 * Null until an updateActionBar call; every click handler checks it first, so taps before then
	 * are ignored, and each later call replaces it.
	 */
	protected ActionBarCallbacks mCallback;
	// Relative Layout
	private RelativeLayout mTopBarRelativeLayout;

	// Text views for location and city
	private TextView mLocationCityText, mLocationStateText;

	// LinearLayout For location Views
	private LinearLayout mLocationLinearLayout, mDoneLinear;

	// done button
	private TextView mDoneTextView;

	private ImageView mSearchImage;

	/**
	 * Implemented by the screen that owns the bar; the handlers below route done, menu image,
	 * filter, back and search taps to onDoneSelected, onLocationSelected, onFilterSelected,
	 * onBackSelected and onSearchSelected.
	 */
	public interface ActionBarCallbacks {
		public abstract void onMenuSelected();

		public abstract void onFilterSelected();

		public abstract void onSearchSelected();

		public abstract void onLocationSelected();

		public abstract void onBackSelected();

		public abstract void onDoneSelected();

		public abstract void onPipeSelected();
	}

	// custom action bar constructor

	public CustomActionBar(Activity act) {
		// Any exception during inflation or view lookup is printed and swallowed, so a failed
		// build leaves later view fields null and the setters below would then throw
		// NullPointerException.
		try {
			this.act = act;
			this.mInflater = act.getLayoutInflater();
			createCustomView();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Create custom action Bar

	private void createCustomView() {
		try {
			// Inflated with no parent, so the root's own layout parameters are not applied until
			// the host attaches the returned view.
			mCustomView = mInflater.inflate(R.layout.util_custom_actionbar,
					null);
			// Relative Layout
			mTopBarRelativeLayout = (RelativeLayout) mCustomView
					.findViewById(R.id.util_custom_bar_relative_topbar);

			// Text Views
			mTitleText = (TextView) mCustomView
					.findViewById(R.id.util_custom_bar_title);
			mBackText = (TextView) mCustomView
					.findViewById(R.id.util_custom_bar_text_back);

			// images
			mMenuImage = (ImageView) mCustomView
					.findViewById(R.id.util_custom_bar_menuimage);
			mFilterImage = (ImageView) mCustomView
					.findViewById(R.id.util_custom_bar_filter);

			mLocationCityText = (TextView) mCustomView
					.findViewById(R.id.util_custom_bar_text_location_city);
			mLocationStateText = (TextView) mCustomView
					.findViewById(R.id.util_custom_bar_text_location_state);

			mLocationLinearLayout = (LinearLayout) mCustomView
					.findViewById(R.id.util_custom_bar_linear_location_title);
			mSearchImage = (ImageView) mCustomView
					.findViewById(R.id.util_custom_bar_search);

			mDoneLinear = (LinearLayout) mCustomView.findViewById(R.id.util_custom_actionbar_done_linear);

			mDoneTextView = (TextView) mCustomView
					.findViewById(R.id.util_custom_actionbar_done_textview);

			// The location block and back text start hidden; updateActionBar and
			// manageImagesStatus reveal them per screen.
			mLocationLinearLayout.setVisibility(View.GONE);
			mBackText.setVisibility(View.GONE);

			// click listener on done button
			mDoneLinear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onDoneSelected();
					}
				}
			});

			// click listener on menu button
			mMenuImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mCallback != null) {
						// Closes the soft keyboard before handing the tap to onLocationSelected.
						JDUtilityFunctions.hideKeyboard(act, mMenuImage);
						mCallback.onLocationSelected();
					}

				}
			});

			// click listener on filter button
			mFilterImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mCallback != null) {
						mCallback.onFilterSelected();
					}
				}
			});

			// click listener on back button
			mBackText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mCallback != null) {
						mCallback.onBackSelected();
					}

				}
			});

			// click listener on search button
			mSearchImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onSearchSelected();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideDrawerToggleButton() {
	}

	public void setHeaderText(String text) {
		mTitleText.setText(text);
	}

	public void setHeaderColor(int background) {
		mTopBarRelativeLayout.setBackgroundResource(background);
	}

	// Update actionbar
	public void updateActionBar(String title, int status,
			ActionBarCallbacks mActionBarCallback) {

		// Title mode: the location container is shown with the city and state texts hidden and the
		// title visible; the callback and status are stored before the buttons are set.
		mTitleText.setText(title);

		this.mCallback = mActionBarCallback;

		mImageStatus = status;

		mLocationLinearLayout.setVisibility(View.VISIBLE);

		mLocationCityText.setVisibility(View.GONE);
		mLocationStateText.setVisibility(View.GONE);
		mTitleText.setVisibility(View.VISIBLE);

		manageImagesStatus(status);
	}

	/**
	 * Location mode mirrors the title overload: city and state are filled and shown, the title is
	 * hidden, and the same status handling follows.
	 */
	public void updateActionBar(String city, String state, int status,
			ActionBarCallbacks mCallback) {

		mLocationCityText.setText(city);
		mLocationStateText.setText(state);

		mLocationCityText.setVisibility(View.VISIBLE);
		mLocationStateText.setVisibility(View.VISIBLE);

		this.mCallback = mCallback;

		mImageStatus = status;

		mLocationLinearLayout.setVisibility(View.VISIBLE);

		mTitleText.setVisibility(View.GONE);

		mLocationLinearLayout.setVisibility(View.VISIBLE);
		manageImagesStatus(status);
	}

	public ActionBarCallbacks getCallback() {
		return mCallback;
	}

	/**
	 * Maps a status code to button visibility; only 1, 2, 3, 5, 6, 7 and 9 change anything, and
	 * any other value leaves every button as it was. INVISIBLE keeps a button's space in the
	 * layout while GONE removes it. For example, status 3 shows back, leaves an empty gap where
	 * the filter sits, and removes menu and search.
	 */
	private void manageImagesStatus(int status) {
		switch (status) {

		case 1:
			mFilterImage.setVisibility(View.VISIBLE);
			mMenuImage.setVisibility(View.VISIBLE);
			mSearchImage.setVisibility(View.VISIBLE);
			mBackText.setVisibility(View.GONE);
			break;

		case 2:

			mMenuImage.setVisibility(View.VISIBLE);
			mBackText.setVisibility(View.GONE);
			mFilterImage.setVisibility(View.GONE);
			mSearchImage.setVisibility(View.INVISIBLE);
			break;

		case 3:

			mBackText.setVisibility(View.VISIBLE);
			mFilterImage.setVisibility(View.INVISIBLE);
			mMenuImage.setVisibility(View.GONE);
			mSearchImage.setVisibility(View.GONE);
			break;

		case 6:
			mBackText.setVisibility(View.VISIBLE);
			mFilterImage.setVisibility(View.VISIBLE);
			mMenuImage.setVisibility(View.GONE);
			mSearchImage.setVisibility(View.VISIBLE);
			break;

		case 7:
			mFilterImage.setVisibility(View.VISIBLE);
			mBackText.setVisibility(View.INVISIBLE);
			mSearchImage.setVisibility(View.VISIBLE);
			mMenuImage.setVisibility(View.GONE);
			break;

		case 5:
			mBackText.setVisibility(View.GONE);
			mFilterImage.setVisibility(View.GONE);
			mSearchImage.setVisibility(View.GONE);
			mMenuImage.setVisibility(View.GONE);
			break;

		case 9:
			mBackText.setVisibility(View.VISIBLE);
			// No other case touches the done container, so its visibility stays as the layout or
			// an earlier status 9 left it.
			mDoneLinear.setVisibility(View.VISIBLE);
			mFilterImage.setVisibility(View.INVISIBLE);
			mMenuImage.setVisibility(View.GONE);
			mSearchImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Null if the constructor's inflation failed.
	 */
	public View getCustomActionBarView() {
		return mCustomView;
	}

	public void renameDoneButton(String doneButtonName) {
		mDoneTextView.setText(doneButtonName);
		
	}
	
	/**
	 * Only the icon changes; the view keeps its listener, so a tap still calls onSearchSelected.
	 */
	public void showSettingButtonOnHeader(){
		mSearchImage.setImageResource(R.drawable.setting_btn);
	}
	
	/**
	 * Likewise, the refresh icon still routes taps to onFilterSelected.
	 */
	public void showRefreshButtonOnHeader(){
		mFilterImage.setImageResource(R.drawable.refresh_btn);
	}

}
