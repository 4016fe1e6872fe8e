/*
 * Lets the user write a post with text and at most one photo or video, or pick a check-in
 * location, and then uploads it. onCreate builds the action bar, binds the views and wires the
 * clicks, in that order. Picker results come back through onActivityResult, which sets the shared
 * path and mMessageType and shows a thumbnail; the cross button resets both. The action bar's done
 * button builds the JSON and sends it with the attachment. A successful send, or a check-in screen
 * that reports POST_DONE, closes this screen with POST_DONE as its result.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.luminous.pick.CustomGalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.ui.roundedImageView.RoundedImageViewWithBorder;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.ImageAndVideoCaputureUtility;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import org.json.JSONObject;

public class PostActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks ,View.OnClickListener {

	private CustomActionBar mCustomActionbar;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	private RoundedImageViewWithBorder mUserImage;

	private EditText mEditTextPost;

	private ImageView mImageViewMedia, mImageViewCross, mImageViewIconPlay;

	private TextView mTextViewPhoto, mTextViewVideo, mTextViewCheckIn;

	/**
	 * Post kind sent as "type": "0" for an image, "1" for a video, "2" for text only; each media
	 * branch falls back to "2" when no path comes back.
	 */
	private String mMessageType = "2";
	/**
	 * Path or URI string of the attached media; it is empty when nothing is attached and can
	 * become null when a picker or the resize step returns null.
	 */
	private String path = "";

	private FrameLayout mFrameLayoutMedia;

	/**
	 * Trimmed editor text, read again each time done is pressed.
	 */
	private String mTextMessage = "";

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

	@Override
	public void initializeUI() {
		imageLoader = JDUtilityFunctions.getImageLoader(this);
		imageOptions = JDUtilityFunctions
				.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
		mCustomActionbar.updateActionBar("Post", 9, this);
		mEditTextPost = (EditText) findViewById(R.id.activity_post_et_post);
		mUserImage = (RoundedImageViewWithBorder) findViewById(R.id.activity_post_user_picture);
		mImageViewMedia = (ImageView) findViewById(R.id.activity_post_media);
		mImageViewCross = (ImageView) findViewById(R.id.activity_post_cross_image);
		mTextViewPhoto = (TextView) findViewById(R.id.activity_post_tv_photo);
		mTextViewVideo = (TextView) findViewById(R.id.activity_post_tv_video);
		mTextViewCheckIn = (TextView) findViewById(R.id.activity_post_tv_check_in);
		mFrameLayoutMedia = (FrameLayout)findViewById(R.id.frame_layout_media);
		mImageViewIconPlay = (ImageView)findViewById(R.id.activity_post_media_icon_play);
		// The avatar is loaded only when the caller passes a "USER_PIC" extra; otherwise the view
		// is left untouched.
		if (getIntent().hasExtra("USER_PIC")) {

			imageLoader.displayImage(getIntent().getExtras().getString(
					"USER_PIC"), mUserImage, imageOptions,
					new AnimateFirstDisplayListener());
		}
	}

	private void setListners() {
		mTextViewPhoto.setOnClickListener(this);
		mTextViewVideo.setOnClickListener(this);
		mTextViewCheckIn.setOnClickListener(this);
		mImageViewCross.setOnClickListener(this);
		mImageViewMedia.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_media);
		// setCustomActionBar must run before initializeUI, because initializeUI calls
		// updateActionBar on the mCustomActionbar created here; swapping the two would throw a
		// NullPointerException.
		setCustomActionBar();
		initializeUI();
		setListners();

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
		// The action bar's done button is the only caller of the posting flow.
		onClickDoneButton();

	}

	@Override
	public void onClick(View v) {
		// Any exception from a picker dialog or from starting a viewer, such as no app handling
		// the type, is printed and the tap is ignored.
		try {
			switch (v.getId()) {
			case R.id.activity_post_tv_photo:
				JDUtilityFunctions.pickPhotoDialog(this);
				break;

			case R.id.activity_post_tv_video:
				JDUtilityFunctions.pickVideoDialog(this);
				break;

			case R.id.activity_post_tv_check_in:
				openLocationActivity();
				break;
			

			// Removing the attachment returns the post to text only and restores the plain text
			// hint.
			case R.id.activity_post_cross_image:
				path = "";
				mMessageType = "2";
				mImageViewMedia.setImageURI(null);
				mFrameLayoutMedia.setVisibility(View.GONE);
				mEditTextPost.setHint(getResources().getString(R.string.hint_et_post_text));
				break;

			// Tapping the thumbnail opens the attachment in an external viewer; any type other
			// than "0" is sent as video/mp4.
			case R.id.activity_post_media:
				if (mMessageType.equalsIgnoreCase("0")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(path));
					intent.setDataAndType(Uri.parse(path), "image/jpeg");
					startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(path));
					intent.setDataAndType(Uri.parse(path), "video/mp4");
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void openLocationActivity() {
		Intent i = new Intent(this, LocationActivity.class);
		startActivityForResult(i, 16);
	}

	private void openPhotoGallery() {
		Intent i = new Intent(this, CustomGalleryActivity.class);
		i.setAction("luminous.ACTION_PICK");
		startActivityForResult(i, 278);
	}

	private void openVideoGallery() {
		Intent i = new Intent(this, CustomGalleryActivity.class);
		i.setAction("luminous.ACTION_PICK");
		startActivityForResult(i, 279);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each branch first sets the post type and then resolves a path; a null path sets the type
		// back to "2", so the done check treats the post as text only. Results that are not OK
		// leave any earlier attachment as it was.
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				mMessageType = "0";
				path = ImageAndVideoCaputureUtility.onImageCapturedFromCamera(
						data, this);
				// Images are resized before use, and the returned path replaces the picked one; a
				// null from either step ends in the "2" fallback.
				path = ImageAndVideoCaputureUtility.reduceSizeOfImage(path);

				if (path != null) {
					showMediaThumb();
				} else {
					mMessageType = "2";
				}
			}

		} else if (requestCode == 0) {

			if (resultCode == RESULT_OK) {
				mMessageType = "0";

				path = ImageAndVideoCaputureUtility.onImageFromgallery(data,
						this);

				System.out.println(path);

				path = ImageAndVideoCaputureUtility.reduceSizeOfImage(path);

				if (path != null) {
					showMediaThumb();
				} else {
					mMessageType = "2";
				}
			}

		} else if (requestCode == 3) {

			if (resultCode == RESULT_OK) {
				mMessageType = "1";

				path = ImageAndVideoCaputureUtility.onVideoTakenFromgallery(
						data, this);

				if (path != null) {
					showMediaThumb();
				} else {
					mMessageType = "2";
				}
			}

		} else if (requestCode == JDConstants.REQUEST_CODE_VIDEO_CAPTURED) {

			if (resultCode == RESULT_OK) {
				mMessageType = "1";
				// The recorder hands the video back as the result's Uri; a path in the "data" extra
				// is taken too. A missing intent or an empty string counts as no media.
				path = "";
				if (data != null) {
					path = data.getData() != null ? ImageAndVideoCaputureUtility.onVideoTakenFromgallery(data, this)
							: data.getStringExtra("data");
				}
				System.out.println(path);
				if (path != null && path.length() > 0) {
					showMediaThumb();
				} else {
					mMessageType = "2";
				}
			}

		} else if (requestCode == 16 && resultCode == JDConstants.POST_DONE) {

			// A location screen that reports POST_DONE has already finished the post, so the same
			// code is passed back and this screen closes too.
			setResult(JDConstants.POST_DONE);
			finish();

		}

	}

	/**
	 * Expects path to be set and mMessageType to be "0" or "1". Images are shown straight from
	 * their URI, while videos get a MINI_KIND frame thumbnail plus the play icon.
	 */
	private void showMediaThumb() {
		Bitmap thumb;
		mFrameLayoutMedia.setVisibility(View.VISIBLE);
		if(mMessageType.equalsIgnoreCase("0")) {
			mImageViewMedia.setImageURI(Uri.parse(path));
			mImageViewIconPlay.setVisibility(View.GONE);
			mEditTextPost.setHint(getResources().getString(R.string.hint_et_post_photo));
		} else {
			// createVideoThumbnail returns null when no frame can be read, which leaves the media
			// view blank.
			thumb  = ThumbnailUtils.createVideoThumbnail(path,
					MediaStore.Images.Thumbnails.MINI_KIND);
			mImageViewIconPlay.setVisibility(View.VISIBLE);
			mImageViewMedia.setImageBitmap(thumb);
			mEditTextPost.setHint(getResources().getString(R.string.hint_et_post_video));
		}
	}

	/**
	 * Sends the JSON together with the current attachment path parsed as a URI, if there is one.
	 */
	private void setMediaService(JSONObject mObjJSON) {
		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskFailed(String bundle) {

			}

			@Override
			public void taskCompleted(String bundle) {
				// A completed upload reports POST_DONE to the caller and closes; a failure keeps
				// the screen open with the draft unchanged.
				setResult(JDConstants.POST_DONE);
				finish();
				System.out.println(bundle);

			}
		}, JDConstants.SET_MEDIA_URL, mObjJSON, true, true, path == null ? null : Uri.parse(path), true).execute();

	}

	/**
	 * The parameters shadow the fields of the same names, so only the passed values are used. Any
	 * JSONException is printed, and the object is returned with whatever keys were set before it.
	 */
	private JSONObject createPostJson(String userId, String mMessageType,
			String mPrivacy, String mAppKey, String mTextMessage) {

		JSONObject callGetItems = new JSONObject();

		try {
			callGetItems.put("userId", userId);
			callGetItems.put("appKey", mAppKey);
			callGetItems.put("type", mMessageType);
			callGetItems.put("privacy", mPrivacy);
			callGetItems.put("appKey", mAppKey);
			callGetItems.put("text", mTextMessage);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return callGetItems;
	}

	private void onClickDoneButton() {

		// Text is trimmed, so whitespace counts as empty: with no media ("2") and "   " typed,
		// nothing is sent.
		mTextMessage = mEditTextPost.getText().toString().trim();

		// Post only when there is media or text
		if (!(mMessageType.equalsIgnoreCase("2") && mTextMessage
				.equalsIgnoreCase(""))) {
			SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(this);

			// A missing stored user id is sent as "0"; privacy is always sent empty.
			String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0"), privacy = "";

			setMediaService(createPostJson(userId, mMessageType, privacy,
					JDConstants.APP_KEY, mTextMessage));

		}
	}

}
