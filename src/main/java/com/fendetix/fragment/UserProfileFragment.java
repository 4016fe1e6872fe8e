/*
 * Read-only profile screen hosted by SettingActivity. After finding views, it hides the save
 * control and strips the fields' compound drawables. It then marks tab 1, titles the action bar
 * "Profile" and fills the screen. Name and photo come from default SharedPreferences. Address,
 * city, state and mobile come from the default address in AddressDbHelper. The mobile EditText is
 * locked against input, and back delegates to SettingActivity.popMe.
 */
package com.fendetix.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.fendetix.activity.SettingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fendetix.beans.AddressBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.facebook.FacebookLoginClass;
import com.fendetix.utils.CircularImageView;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

public class UserProfileFragment extends Fragment implements
		CustomActionBar.ActionBarCallbacks, View.OnClickListener {
	public static UserProfileFragment instance;
	/**
	 * The cast in onAttach ties this fragment to a SettingActivity host.
	 */
	private SettingActivity mAct;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private CircularImageView mUserImageView;
	private TextView mUserNameTextView;
	private TextView mAddressTextView;
	private EditText mMobilenumberTextView;
	private TextView mSaveTextView;
	private TextView cityTextView;
	private TextView stateTextView;
	protected FacebookLoginClass mFacebookLoginClass;

	public static UserProfileFragment newInstance() {
		UserProfileFragment faqFrag = new UserProfileFragment();
		instance = faqFrag;
		return faqFrag;
	}

	public static UserProfileFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mAct = (SettingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_profile, null);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			initUI(view);
			try {
				// Marks tab 1 as current. A failure here is ignored so that the rest of the setup
				// still runs.
				TabActivity.getInstance().setTabCurrentSelectionPosition(1);
			} catch (Exception ex) {

			}
			// Gives the circular avatar a white border.
			mUserImageView.setBorderColor(getResources().getColor(
					R.color.white));
			mAct.getCustomActionbar().updateActionBar("Profile", 3, this);
			setValuesOFNameAndAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The outer try prints any failure above, which can leave the screen partly filled. super
		// is called either way.
		super.onViewCreated(view, savedInstanceState);
	}

	private void initUI(View v) {
		try {
			mUserImageView = (CircularImageView) v
					.findViewById(R.id.fragment_profile_image_userimage);
			mUserNameTextView = (TextView) v
					.findViewById(R.id.fragment_profile_text_username);
			mAddressTextView = (TextView) v
					.findViewById(R.id.fragment_profile_text_address);
			cityTextView = (TextView) v
					.findViewById(R.id.fragment_profile_text_city);
			stateTextView = (TextView) v
					.findViewById(R.id.fragment_profile_text_state);
			TextView isdcodeTextView = (TextView) v
					.findViewById(R.id.fragment_profile_text_isdcode);
			mMobilenumberTextView = (EditText) v
					.findViewById(R.id.fragment_profile_edittext_mobilenumber);
			mSaveTextView = (TextView) v
					.findViewById(R.id.fragment_profile_text_save);
			mSaveTextView.setOnClickListener(this);
			// The save control starts hidden.
			mSaveTextView.setVisibility(View.GONE);
			// Passing 0 for all four sides clears any left, top, right and bottom drawables the
			// layout set on these fields.
			cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			isdcodeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mMobilenumberTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
			mAddressTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setValuesOFNameAndAddress() {
		SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(mAct);
		// First and last name are joined with a space. With both empty the result is " ", which
		// trims to empty, so the sample image is shown instead. A first name alone, such as "Sam",
		// gives "Sam " and is displayed.
		String userName = prefsObject.getString(
				JDConstants.PREFERENCE_FIRSTNAME, "")
				+ " "
				+ prefsObject.getString(JDConstants.PREFERENCE_LASTNAME, "");
		if (!userName.trim().isEmpty()) {
			mUserNameTextView.setText(userName);
			String userImage = prefsObject.getString(
					JDConstants.PREFERENCE_USERIMAGE, "");
			String loginType = prefsObject.getString(
					JDConstants.PREFERENCE_LOGIN_TYPE, "");
			// A stored image is loaded only when it is non-empty, using R.drawable.sample as the
			// fallback. For login type "3" the stored value is prefixed with IMAGE_BASE_URL; any
			// other type uses it as stored.
			if (userImage != null && !userImage.equals("")) {
				if (loginType.equals("3")) {
					userImage = JDConstants.IMAGE_BASE_URL + userImage;
				}
				JDUtilityFunctions.loadAndManagePhotoArray(userImage,
						mUserImageView, mAct, R.drawable.sample);
			}
		} else {
			mUserImageView.setImageResource(R.drawable.sample);
		}
		AddressDbHelper mDbHelper = new AddressDbHelper(mAct);
		// The default address fills the address, city, state and mobile fields.
		AddressBean defaultAddress = mDbHelper.getDefaultAddress();
		mAddressTextView.setText(defaultAddress.getAddress());
		cityTextView.setText(defaultAddress.getCity());
		stateTextView.setText(defaultAddress.getState());
		mMobilenumberTextView.setText(defaultAddress.getMobile());
		// Disabled, not focusable and input type TYPE_NULL together keep the field from taking focus or
		// opening the keyboard.
		mMobilenumberTextView.setEnabled(false);
		mMobilenumberTextView.setFocusable(false);
		mMobilenumberTextView.setInputType(InputType.TYPE_NULL);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_profile_text_save:
			break;
		}

	}

	/**
	 * Builds display options with a sample placeholder, view reset before loading, and no memory
	 * or disk caching. It also initialises the shared ImageLoader with one minimum-priority
	 * thread, a 1,500,000-byte memory cache and a 50,000,000-byte disk cache. Multiple sizes of
	 * the same image are not kept in memory.
	 */
	private void initializeImageLoader() {

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sample).resetViewBeforeLoading(true)
				.cacheInMemory(false).cacheOnDisk(false).build();
		mImageLoader = ImageLoader.getInstance();
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mAct).threadPoolSize(1).threadPriority(Thread.MIN_PRIORITY)
				.memoryCacheSize(1500000).diskCacheSize(50000000)
				.denyCacheImageMultipleSizesInMemory().build();
		mImageLoader.init(config);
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
		// Back is handled by popping through the SettingActivity that hosts it.
		mAct.popMe();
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
