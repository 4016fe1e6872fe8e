/*
 * Runs a feedback screen on which the user picks a merchant or admin recipient and a category,
 * types a description, optionally attaches a gallery or camera picture, and sends it all to a web
 * service. onCreate reads the store id and cinema flag from the launching intent, wires the views,
 * then fetches the categories into the spinner. An attached picture goes through a pipeline of
 * static helpers: bounds decode, subsampling, EXIF rotation, a 640-pixel cap, then a JPEG written
 * to one fixed file. The submit button validates the inputs and posts a JSON request with the
 * picture URI, and a success dialog closes the activity.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.fendetix.adapter.MySpinnerAdapter;
import com.fendetix.beans.IdValueBean;
import com.fendetix.fileutils.ImageFilePath;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.ImageCaputureUtility;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;
import com.fendetix.utils.NoDefaultSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>FeedBackFragmentActivity</h1>
 * <p>
 * <b>Description:</b> This fragment is used to displays and provides option to
 * users to feedback
 *
 *
 */
public class FeedBackFragmentActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CustomActionBar mCustomActionbar;
    private RadioButton mAdminTextView, mMerchantTextView;
    /**
     * Sent as the isAdmin request field. It holds "false" when the merchant radio button is
     * checked and "true" for the admin one, and it starts as "false".
     */
    private String mAdminString = "false";
    /**
     * Filled from the "storeId" intent extra and sent as receiverId. It stays empty when the
     * intent carries no extras.
     */
    private String vendorId = "";
    private NoDefaultSpinner mMerchantSelectCategory;
    private TextView mMerchantSelectCategoryTextView, mMerchantSubmit, mCrossIconTextView;
    /**
     * Stays null until the first category response arrives. Spinner positions index straight into
     * this list.
     */
    private ArrayList<IdValueBean> mCategoryList = null;
    /**
     * Empty until a spinner item is selected, so the category validation fails until the user
     * picks one. resetViews does not clear it.
     */
    private String mCategoryId = "";
    /**
     * Holds the picture source path, or "" or null when no picture is attached.
     * submitFeedBackToBackend turns null into "" before parsing it as a Uri.
     */
    private String mPicturePath = "";
    private EditText mDescEditText;
    private ImageView mFeedbackImageView;
    /**
     * Set only by newInstance and returned by getInstance. Nothing else in this class assigns it.
     */
    public static FeedBackFragmentActivity instance = null;
    /**
     * Static so that the camera output URI chosen before launching the camera is still set when
     * onActivityResult or onMenuSelected reads it back.
     */
    public static Uri fileUri;
    /**
     * Read from the "isCinema" extra before initializeUI runs. It picks the label text of the
     * merchant radio button.
     */
    private boolean mIsCinema;

    public FeedBackFragmentActivity() {
    }

    /**
     * Builds an instance with the no-argument constructor and records it in the static instance
     * field for getInstance.
     */
    public static FeedBackFragmentActivity newInstance() {

        final FeedBackFragmentActivity faqFrag = new FeedBackFragmentActivity();
        instance = faqFrag;
        return faqFrag;

    }

    public static FeedBackFragmentActivity getInstance() {
        return instance;
    }

    /**
     * Resize camera image bytes
     *
     */
    public static String captureImage(ImageView im, String selectedImagePath) {
        // Example for a 4000x3000 photo: it is wider than tall, so the target is 1024x640 and
        // inSampleSize comes out as 4. The decode is about 1000x750, the 640 cap gives 640x480,
        // and that is written as JPEG to the fixed file. Any exception is printed, and the file
        // path is still returned.
        Bitmap mCameraImageBytes = null;
        // Every call writes to the same file name, so each new picture overwrites the previous
        // resized copy.
        File file = getFileName();


        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode fills only outWidth and outHeight. Those
            // are the inputs calculateInSampleSize reads.
            BitmapFactory.decodeFile(selectedImagePath, options);

            /*
             * To keep a limit to the size if image taken
			 */
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;


            // Landscape images target 1024 wide by 640 high, and portrait or square ones 640 by
            // 1024. The subsample factor then matches the image's own orientation.
            if (imageWidth > imageHeight) {
                options.inSampleSize = calculateInSampleSize(options, 1024, 640);
            } else {
                options.inSampleSize = calculateInSampleSize(options, 640, 1024);
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // This second decode, with bounds mode off, allocates the subsampled pixels.
            mCameraImageBytes = BitmapFactory.decodeFile(selectedImagePath, options);

            // Bitmap obtained from Image is adjusted orientation wise and a new bitmap is created.
            mCameraImageBytes = checkAndAdjustImageOrientation(mCameraImageBytes, selectedImagePath);

            // The rotated bitmap is shown first, then replaced with the capped bitmap two steps
            // later.
            im.setImageBitmap(mCameraImageBytes);
            mCameraImageBytes = createNewImages(mCameraImageBytes, file, 640, 640);


            im.setImageBitmap(mCameraImageBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return file.getAbsolutePath();
    }

    /**
     * Builds a JDypic/Images folder under the external storage root, creating each level if it
     * does not exist, and returns a fixed JPEG file inside it.
     */
    private static File getFileName() {

        String name = "receipt_upload640.jpg";
        String newFolder = "/JDypic";
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File path = new File(extStorageDirectory + newFolder);
        if (!path.exists()) {
            path.mkdir();
        }
        File subdirectory = new File(path, "Images");
        if (!subdirectory.exists()) {
            subdirectory.mkdirs();
        }
        File file = new File(subdirectory, name);
        return file;
    }

    /**
     * Computes the capped size, scales the bitmap to it, writes it as a quality-90 JPEG to the
     * given file, and returns the scaled bitmap. The displayWidth and displayHeight arguments are
     * not read.
     */
    private static Bitmap createNewImages(Bitmap mCameraImageBytes, File file,
                                          int displayWidth, int displayHeight) {

        try {
            FileOutputStream ostream = new FileOutputStream(file);
            Point p = createNewImages(mCameraImageBytes);

            mCameraImageBytes = getResizedBitmap(mCameraImageBytes, p.x, p.y);

            mCameraImageBytes.compress(Bitmap.CompressFormat.JPEG, 90, ostream);

            ostream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCameraImageBytes;

    }

    /**
     * Keeps the size when both sides are at most 640; otherwise the longer side becomes 640 and
     * the aspect ratio is kept. For example, 1000x750 has a ratio of about 1.333 and becomes
     * 640x480, while 600x900 becomes 426x640 after the int cast.
     */
    private static Point createNewImages(Bitmap mCameraImageBytes) {
        Point p = new Point();
        try {

            int kMaxResolution = 640;
            double width = mCameraImageBytes.getWidth();
            double height = mCameraImageBytes.getHeight();

            // set default value in case parameters are invalid
            p.x = (int) width;
            p.y = (int) height;

            double newwidth = mCameraImageBytes.getWidth();
            double newheight = mCameraImageBytes.getHeight();


            if (width > kMaxResolution || height > kMaxResolution) {
                double ratio = width / height;
                // A ratio of exactly 1 takes the else branch, so a square image over 640 becomes
                // 640x640 either way.
                if (ratio > 1) {
                    newwidth = kMaxResolution;
                    newheight = newwidth / ratio;
                } else {
                    newheight = kMaxResolution;
                    newwidth = newheight * ratio;
                }
            }

            p.x = (int) newwidth;
            p.y = (int) newheight;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;

    }

    /**
     * Scales each axis by its own factor, target divided by source, so the aspect ratio is not
     * preserved unless the caller keeps it. For example, 1000x750 to 640x480 uses 0.64 on both
     * axes.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth,
                                          int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);

        return resizedBitmap;
    }

    /**
     * This method check and adjust image orientation
     */
    private static Bitmap checkAndAdjustImageOrientation(Bitmap image, String selectedImagePath) {

        try {

            int rotate = 0;

            // Reads the EXIF orientation tag from the source file and defaults to normal when the
            // tag is absent. Only the three pure rotation values change the bitmap; mirrored
            // orientations leave it as it is.
            ExifInterface exif = new ExifInterface(selectedImagePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }


            if (rotate != 0) {

                // Getting width & height of the given image.
                int w = image.getWidth();
                int h = image.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                // For 90 and 270 degrees, createBitmap with this matrix swaps the output width and
                // height.
                mtx.preRotate(rotate);

                // Rotating Bitmap
                image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);

            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null return here reaches the next steps in captureImage, whose exceptions are
            // caught and printed.
            return null;
        }

        // Convert to ARGB_8888
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * This method is used to reduce the image size
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only images larger than the request on some side get a factor above 1. Because of the
        // rounding, a result of 1 is also possible for slightly larger images.
        if (height > reqHeight || width > reqWidth) {

		/*
         * Calculate ratios of height and width to requested height and width
		 */
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

		/*
         * Choose the smallest ratio as inSampleSize value, this will guarantee
		 * a final image with both dimensions larger than or equal to the requested height and
		 * width.
		 */
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * The extras must be read before initializeUI, because that method uses mIsCinema for a label.
     * The category fetch runs only when a network is available; otherwise a no-internet dialog is
     * shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feedback);
        setCustomActionBar();
        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                vendorId = extras.getString("storeId");
                mIsCinema = extras.getBoolean("isCinema");
            }
            initializeUI();

            if (NetworkUtils.isNetworkAvailable(this)) {
                getCategoryList();
            } else
                JDUtilityFunctions.showMsgDialog(this,getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public CustomActionBar getCustomActionbar() {
        return mCustomActionbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity in the inherited mBaseActivity field on every resume.
        mBaseActivity = this;
    }

    @Override
    public void setCustomActionBar() {

        // Puts a custom view into the platform action bar, turns off its standard title, logo and
        // home elements, and sets the screen title through CustomActionBar.
        mCustomActionbar = new CustomActionBar(this);
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
        mCustomActionbar.updateActionBar("Feedback", 3, this);
    }

    /**
     * Posts an empty JSON body to the GetFeedbackCategory service. On a response whose Success
     * string equals "true", ignoring case, it rebuilds mCategoryList from the Result array's
     * categoryID and categoryName fields. A failure only prints the message.
     */
    private void getCategoryList() {
        try
        {
            new WebServiceAsynTask(this, new CallBackListener() {

                @Override
                public void taskCompleted(String bundle) {
                    System.out.println(bundle);
                    try {
                        JSONObject json = new JSONObject(bundle);
                        if (json.getString("Success").equalsIgnoreCase("true")) {
                            JSONArray resultArray = json.getJSONArray("Result");
                            // The list is replaced before the array is checked. An empty Result
                            // therefore leaves an empty list, and the spinner keeps its previous
                            // adapter.
                            mCategoryList = new ArrayList<IdValueBean>();
                            IdValueBean bean;
                            JSONObject countryJsonObject;
                            if (null != resultArray && resultArray.length() > 0) {

                                for (int i = 0; i < resultArray.length(); i++) {
                                    bean = new IdValueBean();
                                    countryJsonObject = resultArray.getJSONObject(i);
                                    bean.setId(countryJsonObject.getString("categoryID"));
                                    bean.setValue(countryJsonObject.getString("categoryName"));
                                    mCategoryList.add(bean);
                                }

                                // Runs only when at least one category arrived, so an empty list
                                // never reaches the adapter code.
                                setCategoryAdapter();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void taskFailed(String bundle) {
                    System.out.println(bundle);
                }
            }, "GetFeedbackCategory", new JSONObject(), true).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the category names into an array in list order, so a spinner position maps to the
     * same index in mCategoryList. The adapter gets the feedback-type string as a prompt.
     */
    private void setCategoryAdapter() {
        if (null != mCategoryList && mCategoryList.size() > 0) {
            String[] name = new String[mCategoryList.size()];
            for (int i = 0; i < mCategoryList.size(); i++) {
                name[i] = mCategoryList.get(i).getValue();
            }
            MySpinnerAdapter spinnerArrayAdapter = new MySpinnerAdapter(this, name, getString(R.string.feedback_type));
            mMerchantSelectCategory.setAdapter(spinnerArrayAdapter);
            int px = getResources().getDimensionPixelSize(R.dimen.margin_2);
            mMerchantSelectCategory.setPadding(px, px, px, px);
            spinnerArrayAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Both radio buttons follow the same steps: set the isAdmin flag, reset the form, and
        // refetch categories only if none have loaded yet. An unchecked event is ignored, so each
        // switch acts once, for the newly checked button.
        switch (v.getId()) {
            case R.id.feedback_merchant_text:
                if (isChecked) {
                    mAdminString = "false";
                    resetViews();
                    if (null == mCategoryList || mCategoryList.size() == 0) {
                        if (NetworkUtils.isNetworkAvailable(this))
                            getCategoryList();
                        else
                            JDUtilityFunctions.showMsgDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet));
                    }
                }
                break;
            case R.id.feedback_admin_text:
                if (isChecked) {
                    mAdminString = "true";
                    resetViews();
                    if (null == mCategoryList || mCategoryList.size() == 0) {
                        if (NetworkUtils.isNetworkAvailable(this))
                            getCategoryList();
                        else
                            JDUtilityFunctions.showMsgDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                // The placeholder text view opens the hidden spinner's dropdown, so both act as
                // one category picker.
                case R.id.feedback_merchant_select_category_demo:
                    mMerchantSelectCategory.performClick();
                    break;

                case R.id.activity_wp_post_message_image_captureposticon:
                    try {
                        JDUtilityFunctions.hideKeyboard(this, mDescEditText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The keyboard is hidden first, and a failure there does not stop the chooser
                    // from opening.
                    showChooserDialog();
                    break;

                case R.id.activity_wp_post_message_text_post_cross:
                    try {
                        JDUtilityFunctions.hideKeyboard(this, mDescEditText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Removes the attached picture: the placeholder image comes back, the cross
                    // hides, and the path becomes "", so a later submit sends no picture path.
                    mFeedbackImageView.setImageBitmap(null);
                    mFeedbackImageView.setImageResource(R.drawable.upload_image);
                    mCrossIconTextView.setVisibility(View.GONE);
                    mPicturePath = "";
                    break;

                case R.id.feedback_merchant_submit:
                    // Validation comes before the network check, so an empty field is reported
                    // even when offline.
                    if (validateInputFields()) {
                        if (NetworkUtils.isNetworkAvailable(this))
                            submitFeedBackToBackend(mDescEditText.getText().toString().trim());
                        else
                            JDUtilityFunctions.showMsgDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet));
                    }
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method validate inserted values
     *
     * @return a boolean value
     */
    private boolean validateInputFields() {
        // The && stops at the first false check, so the description check does not run while no
        // category id is set.
        return (JDUtilityFunctions.validateInputFields(mCategoryId, FeedBackFragmentActivity.this, R.string.enter_feedbackcategory) &&
                JDUtilityFunctions.validateInputFields(mDescEditText.getText(), FeedBackFragmentActivity.this, R.string.enter_feedbackmessage));
    }

    @Override
    public void onMenuSelected() {
        // Reloads the image from the static camera URI of the last camera request.
        setImageCAMERA_APP();
    }

    @Override
    public void onFilterSelected() {
        //We Do Not have this option in the feedback screen
    }

    @Override
    public void onLocationSelected() {
        //We Do Not have this option in the feedback screen
    }

    @Override
    public void onBackSelected() {
        JDUtilityFunctions.hideKeyboard(this, mDescEditText);
        finish();
    }

    @Override
    public void onPipeSelected() {

    }

    /**
     * Builds the SendFeedback request from the stored user id, vendorId, the isAdmin flag, the
     * category id and the trimmed description. The current picture path goes along as a single
     * Uri. The network is checked again here, independently of onClick.
     */
    private void submitFeedBackToBackend(String desc) {
        if (mPicturePath == null)
            mPicturePath = "";

        try {
            JDUtilityFunctions.hideKeyboard(this, mDescEditText);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (JDUtilityFunctions.isNetworkAvailable(this)) {
            JSONObject reqJsonObject = new JSONObject();

            try {
                SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(this);
                // Defaults to an empty sender id when no user id has been saved in the default
                // preferences.
                String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "");

                reqJsonObject.put("senderId", userId);
                reqJsonObject.put("receiverId", vendorId);
                reqJsonObject.put("isAdmin", mAdminString);
                reqJsonObject.put("categoryId", mCategoryId);
                // The sender type is always the constant "5".
                reqJsonObject.put("senderType", "5");
                reqJsonObject.put("description", desc);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            new WebServiceAsynTask(this, new CallBackListener() {

                @Override
                public void taskCompleted(String result) {
                    System.out.println(result);
                    try {
                        // The Success field is not read. Any response carrying a Message key
                        // clears the description and the picture, and shows that message in a
                        // dialog that closes the screen. A response without Message leaves the
                        // form unchanged.
                        JSONObject resultJsonObj = new JSONObject(result);
                        String message = resultJsonObj.getString("Message");
                        mDescEditText.setText("");
                        mFeedbackImageView.setImageResource(R.drawable.upload_image);
                        mCrossIconTextView.setVisibility(View.GONE);
                        mPicturePath = "";
                        showSuccessDialog(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void taskFailed(String errorMsg) {
                    System.out.println(errorMsg);
                }

            }, "SendFeedback", reqJsonObject, true, true, new Uri[]{Uri.parse(mPicturePath)}).execute();


        } else
            JDUtilityFunctions.showMsgDialog(FeedBackFragmentActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet));
    }

    /**
     * Restores the category label, the description hint and the image placeholder, and sets the
     * picture path to null. It does not clear the description text or mCategoryId.
     */
    private void resetViews() {
        mMerchantSelectCategoryTextView.setVisibility(View.VISIBLE);
        mMerchantSelectCategoryTextView.setText(getString(R.string.feedback_type));
        mDescEditText.setHint(getString(R.string.description));

        mFeedbackImageView.setImageResource(R.drawable.upload_image);
        mCrossIconTextView.setVisibility(View.GONE);
        mPicturePath = null;
        // Moves the spinner back to its first position. Whether this fires onItemSelected depends
        // on NoDefaultSpinner.
        mMerchantSelectCategory.setSelection(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String selectedImagePath;
        // Cancelled or failed results are ignored, so the form keeps its current picture.
        if (resultCode == RESULT_OK) {

            if (requestCode == ImageCaputureUtility.REQUEST_GALLERY) {
                Uri selectedImageUri = data.getData();

                // Turns the gallery URI into a file path with a helper chosen by API level, since
                // captureImage and ExifInterface need a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    selectedImagePath = ImageFilePath.getRealPathFromURI_API19(this, selectedImageUri);
                } else {
                    selectedImagePath = ImageFilePath.getRealPathFromURI_API11to18(this, selectedImageUri);
                }
                setImage(selectedImagePath);
            }
            if (requestCode == ImageCaputureUtility.REQUEST_CAMERA) {

                // The camera returns no data here; the picture is read from the static fileUri
                // assigned before launching the camera.
                setImageCAMERA_APP();
            }
        }
    }

    /**
     * Shows the chooser for choosing the file either from gallery or camera.
     */
    private void showChooserDialog() {

        // The negative button opens the gallery and the positive button opens the camera. Each
        // result comes back through onActivityResult.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(FeedBackFragmentActivity.this);
        alertDialogBuilder.setTitle("Upload Image");

        // set dialog message
        alertDialogBuilder
                .setMessage("Select picture source.")
                .setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ImageCaputureUtility imcap = new ImageCaputureUtility();
                        imcap.getgallary(FeedBackFragmentActivity.this);
                        dialog.dismiss();

                    }
                })
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        ImageCaputureUtility imcap = new ImageCaputureUtility();
                        // fileUri is assigned even when the device turns out to have no camera; in
                        // that case only a toast is shown.
                        fileUri = imcap.getOutputMediaFileUri();
                        if (ImageCaputureUtility.isDeviceSupportCamera(getApplicationContext())) {
                            imcap.captureImage(FeedBackFragmentActivity.this, fileUri);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.addnew_camerasupportmessage), Toast.LENGTH_LONG).show();
                        }

                    }
                });

// create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

// show it
        alertDialog.show();
    }

    public void setImage(String selectedImagePath) {
        setImage(0, selectedImagePath);
    }

    public void setImageCAMERA_APP() {
        // Turns the stored camera URI into a file path through ImageCaputureUtility and then
        // follows the same path as a gallery pick.
        String selectedImagePath = ImageCaputureUtility.getPath(fileUri, this);
        setImage(0, selectedImagePath);
    }

    /**
     * Only position 0 is handled; any other position does nothing. The path stored is the source
     * path, and captureImage's returned path to the resized copy is not used.
     */
    public void setImage(int pos, String selectedImagePath) {


        Log.i("JD", " path :: " + selectedImagePath);
        switch (pos) {
            case 0:

                mPicturePath = selectedImagePath;
                captureImage(mFeedbackImageView, selectedImagePath);
                // The cross appears once a picture is set, so the user can remove it through
                // onClick.
                mCrossIconTextView.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void initializeUI() {

        // Finds and wires every view. This must finish before the category fetch, because
        // setCategoryAdapter and the response callbacks use these fields.
        mMerchantTextView = (RadioButton) findViewById(R.id.feedback_merchant_text);
        mMerchantTextView.setOnCheckedChangeListener(this);
        mAdminTextView = (RadioButton) findViewById(R.id.feedback_admin_text);
        mAdminTextView.setOnCheckedChangeListener(this);
        mMerchantSelectCategory = (NoDefaultSpinner) findViewById(R.id.feedback_merchant_select_category);
        mMerchantSelectCategoryTextView = (TextView) findViewById(R.id.feedback_merchant_select_category_demo);
        mMerchantSubmit = (TextView) findViewById(R.id.feedback_merchant_submit);
        mDescEditText = (EditText) findViewById(R.id.feedback_merchant_description);
        mFeedbackImageView = (ImageView) findViewById(R.id.activity_wp_post_message_image_captureposticon);
        mCrossIconTextView = (TextView) findViewById(R.id.activity_wp_post_message_text_post_cross);
        mCrossIconTextView.setOnClickListener(this);
        // Starts hidden because no picture is attached when the screen first loads.
        mCrossIconTextView.setVisibility(View.GONE);
        mFeedbackImageView.setOnClickListener(this);
        mMerchantSelectCategoryTextView.setOnClickListener(this);
        mMerchantSubmit.setOnClickListener(this);

        mMerchantSelectCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the spinner position straight to mCategoryList, which relies on
                    // setCategoryAdapter building the names in the same order.
                    mMerchantSelectCategoryTextView.setText(mCategoryList.get(position).getValue());
                    mCategoryId = mCategoryList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mMerchantSelectCategoryTextView.setText(getString(R.string.feedback_type));

        // The merchant option reads as a cinema label or a restaurant label, depending on the
        // launch extra.
        if (mIsCinema)
            mMerchantTextView.setText(getString(R.string.cinema_lbl));
        else
            mMerchantTextView.setText(getString(R.string.restorants_lbl));
    }

    @Override
    public void onSearchSelected() {
        //We Do Not have this option in the feedback screen
    }

    @Override
    public void onDoneSelected() {
        //We Do Not have this option in the feedback screen
    }

    /**
     * Shows a dialog that cannot be cancelled, so only OK closes it, and OK also finishes the
     * activity. A failure while building or showing the dialog is printed and the screen stays
     * open.
     */
    private void showSuccessDialog(String message) {
        try {
            Context theme = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            AlertDialog.Builder builder = new AlertDialog.Builder(theme);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(message);
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
