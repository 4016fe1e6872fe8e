/*
 * Collects a star rating, optional review text and gallery images for one store, and posts them to
 * the reviews web service. Once the host activity is attached, onViewCreated builds the widgets,
 * reads the store id and type from the fragment arguments and colours the screen by store type.
 * Pressing upload checks the network and a non-zero rating, then either submits at once or goes
 * through the login screen first. A successful post finishes the host activity with RESULT_OK. The
 * Facebook and Twitter icons separately share the store's page link.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.prinovan.viewpager.tab.TabActivity;
import com.facebook.Session;
import com.luminous.pick.CustomGallery;
import com.luminous.pick.CustomGalleryActivity;
import com.fendetix.activity.ILoginResultInterface;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.activity.NewLoginActivity;
import com.fendetix.activity.ReviewFragmentActivity;
import com.fendetix.adapter.WriteReviewImageAdapter;
import com.fendetix.facebook.FacebookLoginClass;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.twitter.Tw_CallBack;
import com.fendetix.twitter.TwitterApp;
import com.fendetix.twitter.TwitterLoginClass;
import com.fendetix.ui.hlistview.HListView;
import com.fendetix.utils.ColoredRatingBar;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Status;
import twitter4j.StatusUpdate;

public class WriteReviewFragment extends Fragment implements
		CustomActionBar.ActionBarCallbacks, Tw_CallBack, View.OnClickListener {

	WriteReviewImageAdapter adapter;
	ImageView mImageButton;
	Uri currentImage;
	Button BtnUpload;
	ColoredRatingBar ratingBar;
	String vendorId = "";
	private String mUserId;
	TextView ratingText;
	String picturePath;
	private EditText mReviewEdittext;
	private ReviewFragmentActivity mAct;
	private ImageView mTwitterShareImageView;
	private ImageView mFacebookShareImageView;
	private HListView imageHListView;
	private TwitterLoginClass twitterLogin;
	/**
	 * Picked images as a set, so picking the same path twice keeps one entry; onActivityResult
	 * replaces this field with a merged copy and hands it to the adapter through customNotify.
	 */
	HashSet<Uri> imagesUri = new HashSet<Uri>();
	private long twitterPostId;
	private String mStoreId;
	/**
	 * Stays empty when the fragment has no arguments, and setThemeColor then falls through to the
	 * cafe theme.
	 */
	private String mStoreType = "";

	/**
	 * Set by newInstance to the most recently created fragment; getInstance returns null until
	 * newInstance has run once.
	 */
	public static WriteReviewFragment instance;

	public static WriteReviewFragment newInstance() {

		WriteReviewFragment faqFrag = new WriteReviewFragment();
		instance = faqFrag;
		return faqFrag;
	}

	public static WriteReviewFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a ReviewFragmentActivity or this cast throws; mAct supplies the action
		// bar, popMe and finish used below.
		mAct = (ReviewFragmentActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// popMe runs on detach as well as on back, so leaving by any route pops this screen.
		mAct.popMe();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_write_review, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Must run before setThemeColor, which colours BtnUpload and would fail if the button
			// were not yet looked up.
			initializeUI(view);

			try {
				// Exceptions here are ignored, so this screen still loads when the tab activity
				// cannot be reached.
				TabActivity.getInstance().setTabCurrentSelectionPosition(0);
			} catch (Exception e) {
			}
			mAct.getCustomActionbar().updateActionBar("Write a Review", 3,
					WriteReviewFragment.this);
			// The parameter is reused to hold the fragment arguments; every read below comes from
			// those arguments, not from saved state.
			savedInstanceState = getArguments();

			if (savedInstanceState != null) {
				mStoreId = savedInstanceState.getString("storeId");
				mStoreType = savedInstanceState.getString("storeType");

				// A missing, empty or "0" type becomes "1", e.g. storeType "0" gives the
				// restaurant theme.
				if (mStoreType == null || mStoreType.equalsIgnoreCase("")
						|| mStoreType.equalsIgnoreCase("0")) {
					mStoreType = "1"; // default restaurant
				}

				// Push enabled vars
				if (savedInstanceState.containsKey("push.message.mVendorId")) {
					mVendorId = savedInstanceState
							.getString("push.message.mVendorId");
				}

				// A non-empty vendor id from a push message overrides the storeId argument, e.g.
				// storeId "12" with push vendor "40" posts for store "40".
				if (mVendorId != null && !mVendorId.equalsIgnoreCase(""))
					mStoreId = mVendorId;

			}

			setThemeColor();

		} catch (Exception e) {
			// Any failure during setup is printed and swallowed, so the screen may show with only
			// part of its setup done.
			e.printStackTrace();
		}
		super.onViewCreated(view, savedInstanceState);
	}

	private void setThemeColor() {
		// Type codes map to themes as "1" restaurant, "2" cinema, "3" sweets; anything else, such
		// as "4" or "", uses cafe.
		if (mStoreType.equals("1"))// restaurant
		{
			BtnUpload.setBackgroundColor(mAct.getResources().getColor(
					R.color.theme_restaurant));
			mAct.getCustomActionbar().setHeaderColor(R.color.theme_restaurant);
		} else if (mStoreType.equals("2"))// cinema
		{
			BtnUpload.setBackgroundColor(mAct.getResources().getColor(
					R.color.theme_cinema));
			mAct.getCustomActionbar().setHeaderColor(R.color.theme_cinema);
		} else if (mStoreType.equals("3"))// sweet
		{
			BtnUpload.setBackgroundColor(mAct.getResources().getColor(
					R.color.theme_sweets));
			mAct.getCustomActionbar().setHeaderColor(R.color.theme_sweets);
		} else // all the other types by default use cafe theme.
		{
			BtnUpload.setBackgroundColor(mAct.getResources().getColor(
					R.color.theme_cafe));
			mAct.getCustomActionbar().setHeaderColor(R.color.theme_cafe);
		}
	}

	public void initializeUI(View view) {
		// The adapter starts from the current imagesUri set, which is empty on a fresh fragment.
		adapter = new WriteReviewImageAdapter(getActivity(), imagesUri);

		ratingText = (TextView) view.findViewById(R.id.rating_txtview);
		// "0" means no star chosen yet; the upload click tests for this text before doing anything
		// else.
		ratingText.setText("0");
		mImageButton = (ImageView) view.findViewById(R.id.reviewimgup_Imgbtn);
		ratingBar = (ColoredRatingBar) view
				.findViewById(R.id.coloredRatingBar1);
		imageHListView = (HListView) view
				.findViewById(R.id.review_image_hlistview);
		BtnUpload = (Button) view.findViewById(R.id.UploadButton);
		imageHListView.setAdapter(adapter);
		mReviewEdittext = (EditText) view
				.findViewById(R.id.rating_details_txtview);
		mFacebookShareImageView = (ImageView) view
				.findViewById(R.id.fragment_write_review_facebook_checkBox);
		mTwitterShareImageView = (ImageView) view
				.findViewById(R.id.fragment_write_review_twitter_checkBox);
		mFacebookShareImageView.setOnClickListener(this);
		mTwitterShareImageView.setOnClickListener(this);

		ratingBar.setOnRatingBarChangeListener(new ColoredRatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(ColoredRatingBar ratingBar,
					float rating, boolean fromUser) {

				// Only the exact values 1 through 4 map to their own digit; any other float, e.g.
				// 4.5, falls to the last branch and shows "5".
				if (rating == 1.0f) {
					ratingText.setText("1");
				} else if (rating == 2.0f) {
					ratingText.setText("2");
				} else if (rating == 3.0f) {
					ratingText.setText("3");
				} else if (rating == 4.0f) {
					ratingText.setText("4");
				} else {
					ratingText.setText("5");
				}
			}
		});

		mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(mAct, CustomGalleryActivity.class);
				i.setAction("luminous.ACTION_MULTIPLE_PICK");
				// Request code 200 is the one onActivityResult matches to read the "all_path"
				// array of picked paths.
				startActivityForResult(i, 200);

			}
		});
		BtnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkAvailable(mAct)) {
					// A rating of "0" stops the upload with a toast instead of a login or a post.
					if (!ratingText.getText().toString().trim()
							.equals("0")) {
						SharedPreferences prefsObject = PreferenceManager
								.getDefaultSharedPreferences(mAct);
						String userId = prefsObject.getString(
								JDConstants.PREFERENCE_USERID, "0");
						String loginType = prefsObject.getString(
								"social_id_loginType", "0");
						// The user counts as logged out only when both the stored user id and the
						// social login type are still "0"; either one being set skips the login
						// screen.
						if (userId.equalsIgnoreCase("0")
								&& loginType.equalsIgnoreCase("0")) {
							// login page
							doLogin();
						} else {
							// user already looged in.
							callBackFromLogin();
						}

					} else
						Toast.makeText(
								getActivity(),
								getActivity().getResources()
										.getString(
												R.string.enter_ratingerrormessage),
								Toast.LENGTH_SHORT).show();
				} else {
					JDUtilityFunctions.showMsgDialog(mAct,
							getResources().getString(R.string.app_name),
							getResources().getString(R.string.no_internet));
				}
			}
		});

	}

	/**
	 * Registers a callback with the application object before starting NewLoginActivity, so a
	 * successful login calls callBackFromLogin and submits the review; a failed login does
	 * nothing. Any previous login holder data is cleared first.
	 */
	private void doLogin() {
		ILoginResultInterface loginResultInterface = new ILoginResultInterface() {
			@Override
			public void onLoingFailure() {

			}

			@Override
			public void onLoginSuccess() {
				callBackFromLogin();
			}

		};

		if (ILoginResultInterface.mLoginHolderObject != null)
			ILoginResultInterface.mLoginHolderObject.clear();
		JustDeliverApplication.getInstance().setLoginResulInterface(
				loginResultInterface);
		Intent intent = new Intent(mAct, NewLoginActivity.class);
		mAct.startActivity(intent);

	}

	private void callBackFromLogin() {
		submitFeedBackToBackend();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Forwards every result to the active Facebook session so a login started from the
			// share icon can finish; any exception from this call is printed and ignored.
			Session.getActiveSession().onActivityResult(getActivity(),
					requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				try {
					imagesUri.add(currentImage);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
				// images picked from the gallery

				String[] all_path = data.getStringArrayExtra("all_path");

				ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
				// Starts from the adapter's current images so a new pick adds to earlier picks
				// rather than replacing them.
				imagesUri = new HashSet<Uri>(adapter.getImageUri());

				for (String string : all_path) {
					CustomGallery item = new CustomGallery();
					item.sdcardPath = string;
					// Each returned path is parsed as a Uri and added to the set, which drops
					// repeats.
					item.sdCardUri = Uri.parse(string);
					imagesUri.add(item.sdCardUri);
					dataT.add(item);
				}
			}
			// Runs for any OK result, so the list shows the merged set at once.
			adapter.customNotify(imagesUri);
		}
	}

	private void submitFeedBackToBackend() {

		try {
			JDUtilityFunctions.hideKeyboard(mAct, mReviewEdittext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (JDUtilityFunctions.isNetworkAvailable(mAct)) {
			String reviewText = mReviewEdittext.getText().toString().trim();
			// Copies the set into a list so it can be indexed; the order follows the set's
			// iteration order.
			ArrayList<Uri> imageUris = new ArrayList<Uri>(adapter.getImageUri());
			Uri[] imgUriArr = new Uri[imageUris.size()];

			// images are only sent along with a review text
			if (reviewText != null && !reviewText.equals("")) {
				// Fills the array sized above, e.g. three picked images give a three-element
				// array; with empty text no images are sent at all.
				for (int i = 0; i < imageUris.size(); i++) {
					imgUriArr[i] = imageUris.get(i);
				}
			} else
				imgUriArr = null;

			JSONObject reqJsonObject = new JSONObject();
			try {
				SharedPreferences prefsObject = PreferenceManager
						.getDefaultSharedPreferences(mAct);
				// Read fresh on every submit, so a login completed just before is picked up; the
				// default here is "" rather than "0".
				mUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "");

				// The rating is sent as the digit text shown in ratingText, e.g. "4".
				reqJsonObject.put("userId", mUserId);
				reqJsonObject.put("storeId", mStoreId);
				reqJsonObject.put("description", reviewText);
				reqJsonObject.put("rating", ratingText.getText().toString()
						.trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Posts the JSON and any images to the review URL; a failure is only printed, leaving
			// the screen open for another try.
			WebServiceAsynTask addressAsync = new WebServiceAsynTask(mAct,
					new CallBackListener() {
						@Override
						public void taskFailed(String bundle) {
							System.out.println(bundle);

						}

						@Override
						public void taskCompleted(String bundle) {
							System.out.println(bundle);
							try {

								// The reply must carry a "Message" field; if it does not, the
								// JSONException is caught and the activity stays open.
								JSONObject jObject = new JSONObject(bundle);
								String message = jObject.getString("Message");
								Toast.makeText(mAct, message, Toast.LENGTH_LONG).show();

								// Returns RESULT_OK to whatever started the host activity, then
								// closes it.
								getActivity().setResult(Activity.RESULT_OK);
								mAct.finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, JDConstants.POST_USER_REVIEWS_URL, reqJsonObject, true, true,
					imgUriArr);

			addressAsync.execute();

		} else {
			JDUtilityFunctions.showMsgDialog(mAct,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.no_internet));
		}

	}

	/**
	 * Action bar callbacks this screen does not use are empty; only back does work here.
	 */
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
		// Hides the keyboard before popping so it does not stay over the previous screen.
		JDUtilityFunctions.hideKeyboard(mAct, mReviewEdittext);
		mAct.popMe();
	}

	@Override
	public void onPipeSelected() {

	}

	@Override
	public void onLoginSuccess(final TwitterApp mTwitter) {

		// The tweet goes out on a worker thread because sendTweet does network work; toasts go
		// back through runOnUiThread.
		Thread t = new Thread() {
			public void run() {
				try {
					String linkAndMessage = "http://reviews.example/Home/restaurantdetails/"
							+ mStoreId;
					StatusUpdate ss = new StatusUpdate(linkAndMessage);
					Status st = mTwitter.sendTweet(ss);
					if (st instanceof Exception) {
					} else {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getActivity(), "Post Success",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

					// Keeps the id of the posted tweet in twitterPostId.
					twitterPostId = st.getId();
					Log.e("staus", "sttus"+st.toString()+"\n\n\n\n "+st.getId());
				} catch (final Exception ex) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getActivity(), "Post Failed",
									Toast.LENGTH_SHORT).show();
						}
					});
					ex.printStackTrace();
					Log.e("staus exception", ex.toString());
				}
			}
		};
		t.start();

	}

	@Override
	public void onLoginFailed() {
		Toast.makeText(getActivity(), "Login Failed", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_write_review_facebook_checkBox:

			// The shared link is built from mStoreId; the anonymous subclass overrides onPost only
			// to toast and log the outcome.
			FacebookLoginClass mFacebookLoginClass = new FacebookLoginClass(mAct,
					"", "http://reviews.example/Home/restaurantdetails/" + mStoreId) {

				@Override
				public void onPost(boolean postStatus, String msg) {
					super.onPost(postStatus, msg);
					if (postStatus) {
						Toast.makeText(getActivity(), "Post SuccessFul",
								Toast.LENGTH_SHORT).show();
						Log.e("FB Success Post MSG", msg);
					} else {
						Toast.makeText(getActivity(), "Post Failed",
								Toast.LENGTH_SHORT).show();
						Log.e("FB Fail Post MSG", msg);
					}
				}

			};
			mFacebookLoginClass.facebookLogin(false);
			break;

		case R.id.fragment_write_review_twitter_checkBox:

			// Created once and reused; this fragment is passed as the Tw_CallBack, so the result
			// comes back through onLoginSuccess or onLoginFailed.
			if (twitterLogin == null) {
				twitterLogin = new TwitterLoginClass(getActivity(),
						WriteReviewFragment.this);
			}

			twitterLogin.initTwitter();
			break;
		}
	}

	// Push enabled vars
	private String mVendorId = "";
	private String isFromPush = "False";

	@Override
	public void onSearchSelected() {

	}

	@Override
	public void onDoneSelected() {

	}
}
