/*
 * Builds the signed-in user's settings screen inside SettingActivity, with profile header, default
 * address, push-notification switch, links to other screens and logout. onAttach keeps the host
 * activity; onViewCreated then reads the default preferences and the default address, binds the
 * views and fills them in. Every tappable view reports to onClick, which opens fragments through
 * SettingActivity.getInstance(), starts activities, or runs one of two asynchronous server calls.
 * The push toggle sends the opposite of the stored setting and flips the preference only when the
 * reply has "Success" true. Logout signs out the Facebook or Google+ session, calls the server,
 * and on success clears the stored user fields and opens the login screen.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fendetix.activity.AboutActivity;
import com.fendetix.activity.ChangePasswordActivity;
import com.fendetix.activity.HistoryFragmentActivity;
import com.fendetix.activity.NewLoginActivity;
import com.fendetix.activity.SettingActivity;
import com.fendetix.beans.AddressBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.facebook.FacebookLoginClass;
import com.fendetix.googleplus.GPlusLoginClass;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CircularImageView;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.GetEmptyView;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;
import com.fendetix.utils.SecureImageDownloader;

import org.json.JSONObject;

/**
 * Of the action bar callbacks, only onBackSelected does anything. Clicks from every view
 * registered in initUI arrive at the single onClick below.
 */
public class NewMeFragment extends Fragment implements CustomActionBar.ActionBarCallbacks, View.OnClickListener {
	/**
	 * Set in onAttach by casting the host, so hosting this fragment in any activity other than
	 * SettingActivity throws there. Every later step reads it.
	 */
	private SettingActivity mAct;
	/**
	 * Holds the fragment made by the most recent newInstance call. getInstance returns null if
	 * newInstance has never run.
	 */
	public static NewMeFragment instance;
	protected FacebookLoginClass facebooklogin;
	/**
	 * Assigned at the start of onViewCreated. initUI reads the login type from it, so initUI must
	 * run after that assignment.
	 */
	private SharedPreferences pref;
	private LinearLayout mParentLinearLayout;
	private TextView mLogoutTextView;
	private CircularImageView mUserImageView;
	private ImageView mBackgroundImageView;
	private TextView userNameTextView,mAddressTextView,mHistoryTextView;
	private AddressDbHelper dbHelper;
	/**
	 * Read once in onViewCreated for the first address text. onResume reads a fresh address into a
	 * local variable and does not update this field.
	 */
	private AddressBean defaultAddress;
	/**
	 * Created lazily on the first Google+ logout and reused after that.
	 */
	private GPlusLoginClass gpluslogin;
	private ImageView mPushNotificationImage;
	/**
	 * Built in initializeImageLoader and passed to every displayImage call in
	 * loadAndManagePhotoArray.
	 */
	private DisplayImageOptions options;
	private LinearLayout mContainer;
	private ImageLoader mImageLoader;
	
	public static NewMeFragment newInstance() {
		NewMeFragment faqFrag = new NewMeFragment();
		instance = faqFrag;
		return faqFrag;
	}
	public static NewMeFragment getInstance() {
		return instance ;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored before any view exists, because onViewCreated and every click handler use mAct as
		// their Context.
		mAct = (SettingActivity) activity;
	}	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the root element's layout parameters are not resolved
		// against the container; the lint check is suppressed for that.
		View v = inflater.inflate(R.layout.fragment_left_menu_home, null);
		return v;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The order matters: pref must exist before initUI, and initUI must bind the views before
		// the border, the text and the switch are set. Any exception skips the remaining steps and
		// is only printed; super.onViewCreated still runs.
		try {
			pref = PreferenceManager.getDefaultSharedPreferences(mAct);
			dbHelper=new AddressDbHelper(mAct);
			defaultAddress=dbHelper.getDefaultAddress();
			initUI(view);
			mUserImageView.setBorderColor(getResources().getColor(R.color.white));
			initializeImageLoader();
			pref.getString(JDConstants.PREFERENCE_USERID, "0");
			mAct.getCustomActionbar().updateActionBar("Settings",3, this);
			setValuesOFNameAndAddress();
			checkAndSetDefaultPreference();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onViewCreated(view, savedInstanceState);
	}
	private void initUI(View v) {
		try {
			// Local views only need a click listener. Views that later code changes are stored in
			// fields.
			mBackgroundImageView=(ImageView)v.findViewById(R.id.fragment_me_home_image_background);
			mUserImageView=(CircularImageView)v.findViewById(R.id.fragment_me_home_image_userimage);
			ImageView mEditProfileImageView=(ImageView)v.findViewById(R.id.fragment_me_home_image_edit);
			userNameTextView=(TextView)v.findViewById(R.id.fragment_me_home_text_username);
			mAddressTextView=(TextView)v.findViewById(R.id.fragment_me_home_text_address);
			TextView mReviewTextView=(TextView)v.findViewById(R.id.fragment_me_home_text_review);
			TextView mFavoriteTextView=(TextView)v.findViewById(R.id.fragment_me_home_text_favorite);
			mHistoryTextView=(TextView)v.findViewById(R.id.fragment_me_home_text_booking);
			mPushNotificationImage = (ImageView)v.findViewById(R.id.fragment_settings_image_push);
			TextView mPushNotificationText = (TextView)v.findViewById(R.id.fragment_settings_text_push);
			
			
			TextView contactusTextView=(TextView)v.findViewById(R.id.left_menu_contactus_text);
			TextView tncTextView=(TextView)v.findViewById(R.id.left_menu_tnc_text);
			TextView privacyTextView=(TextView)v.findViewById(R.id.left_menu_privacy_text);
			TextView mFAQTextView=(TextView)v.findViewById(R.id.fragment_me_home_text_faq);
			TextView mAboutusTextView=(TextView)v.findViewById(R.id.fragment_me_home_text_about);
			TextView resetPswd=(TextView)v.findViewById(R.id.fragment_me_home_text_reset_pswd);
			LinearLayout layout=(LinearLayout)v.findViewById(R.id.fragment_me_reset_pswd_linear);
			// password reset is only offered for login type "3"
			if(pref.getString(JDConstants.PREFERENCE_LOGIN_TYPE, "").equals("3")){
				resetPswd.setVisibility(View.VISIBLE);
			}
			else{
				resetPswd.setVisibility(View.GONE);
			}
			mLogoutTextView=(TextView)v.findViewById(R.id.fragment_me_home_text_logout);
			// These two layouts are swapped by GetEmptyView when there is no connection, and
			// swapped back by the retry handlers.
			mParentLinearLayout = (LinearLayout)v.findViewById(R.id.fragment_shop_category_parent_linear);
			mContainer = (LinearLayout) v.findViewById(R.id.container);
			
			// Each view below dispatches to onClick, which picks the action by view id.
			contactusTextView.setOnClickListener(this);
			tncTextView.setOnClickListener(this);
			privacyTextView.setOnClickListener(this);
			mEditProfileImageView.setOnClickListener(this);
			mReviewTextView.setOnClickListener(this);
			mFavoriteTextView.setOnClickListener(this);
			mHistoryTextView.setOnClickListener(this);
			mPushNotificationImage.setOnClickListener(this);
			mPushNotificationText.setOnClickListener(this);
			mFAQTextView.setOnClickListener(this);
			mAboutusTextView.setOnClickListener(this);
			resetPswd.setOnClickListener(this);
			mLogoutTextView.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setValuesOFNameAndAddress() {
		// The two names are always joined with a space. With both stored values empty the result
		// is " ", which trim makes empty, so the guest branch runs.
		String userName = pref.getString(JDConstants.PREFERENCE_FIRSTNAME, "")+" "+pref.getString(JDConstants.PREFERENCE_LASTNAME, "");
		if (!userName.trim().isEmpty()) {
			mUserImageView.setVisibility(View.VISIBLE);
			userNameTextView.setText(userName);
			String userImage = pref.getString(JDConstants.PREFERENCE_USERIMAGE, "");
			pref.getString(JDConstants.PREFERENCE_LOGIN_TYPE, "");
			// relative image paths are resolved against the image base URL
			if (!userImage.startsWith("http://") && !userImage.startsWith("https://")) {
				userImage = JDConstants.IMAGE_BASE_URL + userImage;
				
			}
			// Relative paths have already been prefixed above, so a stored "me.jpg" loads from
			// IMAGE_BASE_URL + "me.jpg".
			JDUtilityFunctions.loadAndManagePhotoArray(userImage, mUserImageView, mAct, R.drawable.sample);
		} else {
			userNameTextView.setText("Guest");
			mUserImageView.setImageResource(R.drawable.sample);
		}
		// A city "A" and state "B" give "A,B,". Because onResume runs after onViewCreated, its "A,
		// B" form replaces this text once the fragment resumes. A null default address throws
		// here, and the exception is caught in onViewCreated.
		String addressString=defaultAddress.getCity()+","+defaultAddress.getState()+",";
		mAddressTextView.setText(addressString);

	}
	private void checkAndSetDefaultPreference(){
		try{
			// A missing key reads as "false". Whatever is read, the branches below write back a
			// lowercase "true" or "false": "TRUE" becomes "true", while "" or "no" become "false".
			// changePushPreference compares case-sensitively and depends on this.
			String pushPref=pref.getString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "false");
			if(pushPref.isEmpty()){
				mPushNotificationImage.setImageResource(R.drawable.off_switch);
				pref.edit().putString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "false").commit();
			}
			else if(pushPref.equalsIgnoreCase("true")){
				mPushNotificationImage.setImageResource(R.drawable.on_switch);
				pref.edit().putString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "true").commit();

			}
			else{
				mPushNotificationImage.setImageResource(R.drawable.off_switch);
				pref.edit().putString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "false").commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * When online, the push request goes out at once. When offline, GetEmptyView shows the
	 * no-connection view; tapping it restores the normal layout and calls this method again, which
	 * shows the empty view again if still offline.
	 */
	private void checkLoginForPushSetting(){
		if(JDUtilityFunctions.isNetworkAvailable(mAct)){
			callBackFromLogin();
		}
		else{
			new GetEmptyView(mContainer, mParentLinearLayout, getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {
				@Override
				public void onClickEmptyView(int type) {
					mContainer.setVisibility(View.GONE);
					mParentLinearLayout.setVisibility(View.VISIBLE);
					checkLoginForPushSetting();
				}
			};
		}
	}

	private void callBackFromLogin(){
		callWebserviceForPushCheck();
	}

	/**
	 * The request body is built now from the stored setting, and the reply arrives later on the
	 * callback. Only a reply with "Success" true changes anything. A failure, an unparsable body
	 * or a false flag leaves the switch and the preference as they were.
	 */
	public void callWebserviceForPushCheck(){
		try{
			new WebServiceAsynTask(mAct, new CallBackListener() {
				@Override
				public void taskFailed(String bundle) {
					System.out.println(bundle);
				}
				@Override
				public void taskCompleted(String bundle) {
					System.out.println(bundle);
					try {
						JSONObject pushJsonObject = new JSONObject(bundle);
					    // A missing "Success" key counts as false.
					    boolean isSuccess=pushJsonObject.optBoolean("Success", false);
						if(isSuccess){
							changePushPreference();
						}
					} catch (Exception e) {
					}
				}
			},JDConstants.PUSH_NOTIFICATION_URL, createPushJson(),true).execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// requests the opposite of the currently stored push setting
	private JSONObject createPushJson(){
		// The stored "true" sends "False" and anything else sends "True", always as capitalised
		// strings. userId falls back to "0" when no user is stored.
		JSONObject jsonObject=new JSONObject();
		try{
			String userId=pref.getString(JDConstants.PREFERENCE_USERID, "0");
			if(pref.getString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "false").equalsIgnoreCase("True"))
				jsonObject.put("isPushNotification", "False");
			else
				jsonObject.put("isPushNotification", "True");
			jsonObject.put("userId", userId);

		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonObject;

	}
	private void changePushPreference(){
		// Flips the local value to match what createPushJson asked the server for. The exact match
		// with "true" works because checkAndSetDefaultPreference has already written lowercase
		// values.
		if(pref.getString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "false").equals("true")){
			mPushNotificationImage.setImageResource(R.drawable.off_switch);
			pref.edit().putString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "false").commit();
		}
		else{
			mPushNotificationImage.setImageResource(R.drawable.on_switch);
			pref.edit().putString(JDConstants.PREFERENCE_IS_NOTIFICATION_PUSHED, "true").commit();
		}
	}
	@Override
	public void onClick(View v) {
		try {
			// The push image and the push text share one behaviour. Ids with no case fall to
			// default and do nothing.
			switch (v.getId()) {
			case R.id.fragment_me_home_image_edit:
				SettingActivity.getInstance().loadFragment(new UserProfileFragment(),false,false,false);
			break;
			case R.id.fragment_me_home_text_review:
				SettingActivity.getInstance().loadFragment(UserReviewsFragment.newInstance(),true,false,false);
			break;
			case R.id.fragment_me_home_text_favorite:
				SettingActivity.getInstance().loadFragment(FavouriteFragment.newInstance(),true,false,false);
				break;
			case R.id.fragment_me_home_text_booking:
				mAct.startActivity(new Intent(mAct, HistoryFragmentActivity.class));
				break;

			case R.id.fragment_settings_text_push:
				if(NetworkUtils.isNetworkAvailable(mAct)){
					checkLoginForPushSetting();
				}
				break;
			case R.id.fragment_settings_image_push:
				if(NetworkUtils.isNetworkAvailable(mAct)){
					checkLoginForPushSetting();
				}
				break;
			case R.id.left_menu_contactus_text:
				// The tab bar is hidden before the contact screen is loaded on top.
				TabActivity.getInstance().hideTab();
				SettingActivity.getInstance().loadFragment(new ContactUsFragment(),true,false,false);
			break;
			case R.id.left_menu_tnc_text:
				// The string becomes the page id for WebPageLoaderFragment: terms "1", privacy
				// "2", FAQ "4".
				openWebOptionSelection("1");
			break;
			case R.id.left_menu_privacy_text:
				openWebOptionSelection("2");
			break;
			case R.id.fragment_me_home_text_faq:
				openWebOptionSelection("4");
			break;
			case R.id.fragment_me_home_text_about:
				startActivity(new Intent(getActivity(),AboutActivity.class));
			break;
			case R.id.fragment_me_home_text_reset_pswd:
				startActivity(new Intent(getActivity(),ChangePasswordActivity.class));
			break;
			case R.id.fragment_me_home_text_logout:
				showLogoutDialog();
				break;	
			default:
			break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showLogoutDialog() {
		// The wrapper gives the dialog the device-default light dialog theme, whatever theme the
		// activity has.
		ContextThemeWrapper themedContext = new ContextThemeWrapper(mAct,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		// Because the dialog is not cancelable, only the Yes or No button closes it.
		new AlertDialog.Builder(themedContext).setTitle(getString(R.string.app_name)).setIcon(getResources().getDrawable(R.drawable.app_icon)).setCancelable(false).setMessage("Are you sure you want to Logout?").setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Connectivity is checked when Yes is pressed. When offline, a toast is shown and
				// the user stays signed in.
				if (NetworkUtils.isNetworkAvailable(mAct))
					doLogoutOrLogin();
				else{
					Toast.makeText(mAct, mAct.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
				}	
			}
		}).setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	private void openWebOptionSelection(String position){
		// A final copy lets the retry handler below call this method again with the same page id.
		final  String mPos=	position;
		try {
			if(NetworkUtils.isNetworkAvailable(mAct)){
			TabActivity.getInstance().hideTab();
			WebPageLoaderFragment fragment =WebPageLoaderFragment.newInstance();
			Bundle bundle = new Bundle();
			// WebPageLoaderFragment reads the page id from its arguments under this key.
			bundle.putString("WebPage.Loader.classId", position);
			fragment.setArguments(bundle);
			SettingActivity.getInstance().loadFragment(fragment,false,false,false);
			}
			else{
				// When offline, the empty view replaces the content. Tapping it restores the
				// layout and retries with the saved id.
				new GetEmptyView(mContainer, mParentLinearLayout, getActivity(), GetEmptyView.NO_INTERNET_CONNECTION) {
					@Override
					public void onClickEmptyView(int type) {
						mContainer.setVisibility(View.GONE);
						mParentLinearLayout.setVisibility(View.VISIBLE);
						openWebOptionSelection(mPos);
					}
				};
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// login type "1" is Facebook, "2" is Google+; both sign out locally before the server logout
	private void  doLogoutOrLogin()
	{
		try {
			// Every branch ends in the server logout. The provider sign-out happens before the
			// server replies, so a failed server call leaves the provider session ended while the
			// stored user fields stay intact.
			final String LoginType=pref.getString(JDConstants.PREFERENCE_LOGIN_TYPE, "");
		    if(LoginType.equalsIgnoreCase("1"))
			{
				facebooklogin = new FacebookLoginClass(mAct,"LeftHomeFragment");
				facebooklogin.facebookLogout();
				callWebserviceForLogout();

			}else if(LoginType.equalsIgnoreCase("2")){
				// Facebook gets a new helper on each logout; the Google+ helper is kept in
				// gpluslogin.
				if (gpluslogin == null) {
					gpluslogin = new GPlusLoginClass(mAct);
				}
				gpluslogin.logOutGPlus();
				callWebserviceForLogout();
			}
			else
				callWebserviceForLogout();


		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	private JSONObject createLogoutJson(){
		JSONObject jsonObject=new JSONObject();
		try{
			// Falls back to an empty token when no push registration id is stored.
			String deviceToken=pref.getString(JDConstants.PREFPUSHREGISTRATIONID, "");
			jsonObject.put("deviceToken", deviceToken);
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void callWebserviceForLogout(){
		try{
			// On a reply with "Success" true, the user fields are reset, the login screen is
			// started, SettingActivity is finished and TabActivity is set back to the shop
			// categories. Failures and parse errors are ignored, so the user stays signed in.
			new WebServiceAsynTask(mAct, new CallBackListener() {
				@Override
				public void taskFailed(String bundle) {
					System.out.println(bundle);
				}
				@Override
				public void taskCompleted(String bundle) {
					System.out.println(bundle);
					try {
						JSONObject logoutJsonObject = new JSONObject(bundle);
					    boolean isSuccess=logoutJsonObject.optBoolean("Success", false);
						if(isSuccess){
							SharedPreferences.Editor editor = pref.edit();
							// "0" matches the default that other reads of the user id use, so
							// after logout the app reads as if no user ever signed in.
							editor.putString(JDConstants.PREFERENCE_USERID, "0");
							editor.putString(JDConstants.PREFERENCE_LOGIN_STATUS, "0");
							editor.putString(JDConstants.PREFERENCE_FIRSTNAME, "");
			                editor.putString(JDConstants.PREFERENCE_LASTNAME, "");
			                editor.putString(JDConstants.PREFERENCE_USERIMAGE,"");
							// commit writes synchronously, so the cleared values are stored before
							// the login screen starts and reads them.
							editor.commit();
							Intent loginIntent = new Intent(mAct, NewLoginActivity.class);
							startActivity(loginIntent);
							mAct.finish();
							// TabActivity is reached through its static instance, which stays
							// usable after this activity finishes.
							TabActivity.getInstance().loadFragment(ShopCategoryFragment.newInstance(),false,false,false);
							Toast.makeText(mAct, "Logout Successful.", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
			},JDConstants.USER_LOGOUT_URL, createLogoutJson(),true).execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			// Local variables shadow the fields, so only the displayed text changes. A null
			// address throws and the exception is caught below.
			AddressDbHelper dbHelper=new AddressDbHelper(mAct);
			AddressBean defaultAddress=dbHelper.getDefaultAddress();
			// A city "A" and state "B" give "A, B", without the trailing comma used in
			// setValuesOFNameAndAddress.
			String addressString=defaultAddress.getCity()+", "+defaultAddress.getState();
			mAddressTextView.setText(addressString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onMenuSelected() {

	}
	@Override
	public void onBackSelected() {
	// Back in the action bar closes the whole host activity, not just this fragment.
	mAct.finish();
	}
	@Override
	public void onPipeSelected() {
	
	}
	@Override
	public void onFilterSelected() {
	
	}
	@Override
	public void onSearchSelected() {

	}
	@Override
	public void onDoneSelected() {
	
	}
	@Override
	public void onLocationSelected() {
	
	}
	@SuppressLint("NewApi")
	public Bitmap blurImage(Bitmap bitmap, int blurIndex) {
		 
		// The longer side is reduced to at most 1640 pixels before blurring, which limits the cost
		// of the blur.
		Bitmap scaledBitmap = createNewImage(bitmap, 1640);
		
		Bitmap outBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(),
				scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// A RenderScript context is created for each call and destroyed before returning.
		RenderScript rs = RenderScript.create(mAct);
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.
				create(rs, Element.U8_4(rs));
		Allocation allIn = Allocation.createFromBitmap(rs, scaledBitmap);
		Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
		// The blur radius must lie in (0, 25] for ScriptIntrinsicBlur; 20 gives a strong blur.
		blurScript.setRadius(20.f);
		blurScript.setInput(allIn);
		blurScript.forEach(allOut);
		allOut.copyTo(outBitmap);
		// A bitmap small enough comes back from createNewImage itself; the caller's stays.
		if (scaledBitmap != bitmap) {
			scaledBitmap.recycle();
		}
		rs.destroy();
		return outBitmap;
	}
	
	private void initializeImageLoader(){
		// The sample drawable covers the loading, empty-URI and failure cases. Images are cached
		// in memory and on disc, stretched exactly to the view, and rotated according to EXIF
		// data.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.sample)
		.resetViewBeforeLoading()
		.showImageForEmptyUri(R.drawable.sample)
		.showImageOnFail(R.drawable.sample)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.considerExifParams(true)
		.build();
	
	  mImageLoader=ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so only the first call in the process applies
		// this configuration; later calls reuse it.
		if(!mImageLoader.isInited()){
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mAct)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			
			.imageDownloader(new SecureImageDownloader(mAct, 200000, 200000))
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
			mImageLoader.init(config);
		}
	}
		
		/**
		 * If measuring or resizing throws, the input bitmap itself is returned, which is why
		 * blurImage checks identity before recycling.
		 */
		private static Bitmap createNewImage(Bitmap mCameraImageBytes, int newWidth){
			Bitmap bitmap = mCameraImageBytes;
			try	{
				Point p = findNewImageDimension(mCameraImageBytes,newWidth);
				bitmap = getResizedBitmap(mCameraImageBytes, p.x, p.y);
			}catch(Exception e)	{
				e.printStackTrace();
			}
			return bitmap;
		}	
		
		// scales the longer side down to newWidth, keeping the aspect ratio
		private static Point findNewImageDimension(Bitmap mCameraImageBytes, int newWidth)
		{	Point p = new Point();
		
			// Example: 3280x2460 gives ratio 1.33, so 1640x1230. A portrait 1000x2000 gives ratio
			// 0.5, so 820x1640. A square 2000x2000 has ratio 1, takes the else branch and gives
			// 1640x1640. Casting to int truncates fractions.
			try{	
				
				int kMaxResolution = newWidth; 
				double newwidth;
				double newheight;
			
				double width = mCameraImageBytes.getWidth();
				double height = mCameraImageBytes.getHeight();
			
				p.x = (int) width;
				p.y = (int) height;
			
				newwidth  = width;
				newheight = height;
			
				// When both sides are within the limit, the original size is returned unchanged.
				if (width > kMaxResolution || height > kMaxResolution) {
					double ratio = width / height;
					
					if (ratio > 1) {
						newwidth  = kMaxResolution;
						newheight = (double) (newwidth / ratio);
					}
					else{
						newheight = kMaxResolution;     
						newwidth  = (double) (newheight * ratio);
					}
			 }
			p.x = (int) newwidth;
			p.y = (int) newheight;
		}catch(Exception e){
			e.printStackTrace();
		}
    	return p;	
	}

		public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
			int width = bm.getWidth();
			int height = bm.getHeight();
			// Example: from 3280 to 1640 wide the scale is 0.5. Passing false as the filter flag
			// skips bilinear filtering when scaling.
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
			return resizedBitmap;
		}
		
		/**
		 * Each loaded image is shown blurred. A failed load, or a load that completes with a null
		 * bitmap, shows the blurred sample drawable instead. The callbacks call getResources,
		 * which throws if the fragment has been detached; the catch blocks absorb that.
		 */
		private void loadAndManagePhotoArray(String path, final ImageView imv){
			mImageLoader.displayImage(path, imv,options, new ImageLoadingListener() {	
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View imv,
						FailReason failReason) {
					try{
						// The fallback is decoded from resources each time and passed through the
						// same blur path.
						Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.sample);
						((ImageView) imv).setImageBitmap(blurImage(icon,20));
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View imv,
						Bitmap loadedImage) {
					try{	
						if(loadedImage!=null)
							((ImageView) imv).setImageBitmap(blurImage(loadedImage,20));
						else{
							Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.sample);
							((ImageView) imv).setImageBitmap(blurImage(icon,20));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}	
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
