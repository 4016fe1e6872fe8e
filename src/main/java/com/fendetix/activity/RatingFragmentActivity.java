/*
 * Shows a vendor rating form, made of a star bar, four radio groups and a notes box, and submits
 * it to the rating service. onCreate builds the action bar, then the UI, then reads the vendor id
 * from the launching intent. The submit button checks the network, gathers every control into JSON
 * and posts it, and the screen closes when the request completes. While the screen is resumed, its
 * name is recorded on the application object.
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import org.json.JSONObject;

public class RatingFragmentActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks{

	private RatingBar ratingBar;

	private TextView ratingSubmit;

	private EditText notes;

	private RadioGroup quantityRadioGroup, qualityRadioGroup,
			deliveryRadioGroup, paymentRadioGroup;

	/**
	 * Set only by newInstance, which builds a separate object; getInstance returns null until
	 * newInstance has run.
	 */
	private static RatingFragmentActivity instance;

	private CustomActionBar mCustomActionbar;

	/**
	 * Store id sent with the rating; it stays "0" when the intent has no "push.message.mVendorId"
	 * extra.
	 */
	private String mVendorId = "0";
	
	 public static RatingFragmentActivity newInstance() {
	        RatingFragmentActivity faqFrag = new RatingFragmentActivity();
	        instance = faqFrag;
	        return faqFrag;
	    }

	 public static RatingFragmentActivity getInstance() {
		 return instance;
	 }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_rating);
		setCustomActionBar();
		// If the UI cannot be built, onCreate stops here and the vendor id stays "0".
		try {
			initializeUI();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			Bundle bundle = getIntent().getExtras();
	        if (bundle != null) {       
	           mVendorId = bundle.getString("push.message.mVendorId", mVendorId);
	        }
	    }
	     catch (Exception e) {

	    }
	}

	public CustomActionBar getCustomActionbar()
	{
		return mCustomActionbar;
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
		mCustomActionbar.updateActionBar("Rate Vendors", 3,this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clears the screen name recorded in onResume; both steps are skipped when there is no
		// application instance.
		if(JustDeliverApplication.getInstance() != null) {
			JustDeliverApplication.getInstance().setClassName("");
			}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(JustDeliverApplication.getInstance() != null) {
		JustDeliverApplication.getInstance().setClassName("RatingActivity");
		}
		// Points the base class's mBaseActivity at this screen each time it resumes.
		mBaseActivity =this;
	}
	
	private void callWebServiceForSetRating(JSONObject jsonObject) {

		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskFailed(String bundle) {
				System.out.println(bundle);

			}

			@Override
			public void taskCompleted(String bundle) {

				System.out.println(bundle);
				// Only a completed request closes the screen; a failure prints the response and
				// leaves the form as filled.
				finish();
			}

		}, JDConstants.SET_RATING_URL, jsonObject, true).execute();

	}


	private JSONObject createRatingJson() {

		try {
			// The keyboard is hidden before the fields are read; a failure there is printed and
			// does not stop the JSON from being built.
			JDUtilityFunctions.hideKeyboard(this, notes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject callGetItems = new JSONObject();

		try {

			SharedPreferences prefsObject = PreferenceManager
					.getDefaultSharedPreferences(this);

			String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "");

			callGetItems.put("userId", userId);

			callGetItems.put("storeId", mVendorId);

			// The cast drops the fraction, so 4.5 stars is sent as "4".
			callGetItems.put("vendorRating", "" + (int) (ratingBar.getRating()));

			callGetItems.put("notes", notes.getText().toString());

			// the answer checked in each group, by its label
			callGetItems.put("quantity", ((RadioButton) findViewById(quantityRadioGroup.getCheckedRadioButtonId())).getText().toString());
			callGetItems.put("quality", ((RadioButton) findViewById(qualityRadioGroup.getCheckedRadioButtonId())).getText().toString());
			callGetItems.put("deliveryTime", ((RadioButton) findViewById(deliveryRadioGroup.getCheckedRadioButtonId())).getText().toString());
			callGetItems.put("payment", ((RadioButton) findViewById(paymentRadioGroup.getCheckedRadioButtonId())).getText().toString());

		} catch (Exception e) {
			// An exception here, for example from a group with no checked button (id -1 finds no
			// view), leaves the JSON with only the keys put before it.
			e.printStackTrace();
		}
		return callGetItems;
	}

	@Override
	public void initializeUI() {

		ratingBar = (RatingBar) findViewById(R.id.rating_checkbox_layout);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {

						// Keep at least one star selected
						if (rating < 1.0f) {
							// Calling setRating here runs this listener again with 1.0, which
							// passes the check and ends the loop.
							ratingBar.setRating(1.0f);
						}

					}
				});

		quantityRadioGroup = (RadioGroup) findViewById(R.id.quantity_radiogroup);
		qualityRadioGroup = (RadioGroup) findViewById(R.id.quality_radiogroup);
		deliveryRadioGroup = (RadioGroup) findViewById(R.id.delivery_time_radiogroup);
		paymentRadioGroup = (RadioGroup) findViewById(R.id.payment_radiogroup);

		notes = (EditText) findViewById(R.id.feedback_rating_notes);
		ratingSubmit = (TextView) findViewById(R.id.feedback_rating_submit);

		// The form starts at five stars with the third button (index 2) of each group checked, so
		// each group begins with an answer.
		ratingBar.setRating(5.0f);
		RadioButton quantityRadioButton = (RadioButton) quantityRadioGroup
				.getChildAt(2);
		RadioButton qualityRadioButton = (RadioButton) qualityRadioGroup
				.getChildAt(2);
		RadioButton deliveryRadioButton = (RadioButton) deliveryRadioGroup
				.getChildAt(2);
		RadioButton paymentRadioButton = (RadioButton) paymentRadioGroup
				.getChildAt(2);

		quantityRadioButton.setChecked(true);
		qualityRadioButton.setChecked(true);
		deliveryRadioButton.setChecked(true);
		paymentRadioButton.setChecked(true);

		ratingSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network is checked first; with no connection a dialog is shown and nothing
				// is built or sent.
				if (NetworkUtils.isNetworkAvailable(RatingFragmentActivity.this)) {

					// A rating above zero builds and sends the request; otherwise a dialog asks
					// for a star.
					if (ratingBar.getRating() > 0.0f) {
						callWebServiceForSetRating(createRatingJson());
					} else {
						JDUtilityFunctions
								.showMsgDialog(
										RatingFragmentActivity.this,
										getResources().getString(
												R.string.app_name),
										getResources()
												.getString(R.string.please_select_a_star_to_rate_));
					}

				} else {
					JDUtilityFunctions
							.showMsgDialog(
									RatingFragmentActivity.this,
									getResources().getString(R.string.app_name),
									getResources()
											.getString(R.string.no_internet));
				}
			}
		});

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
