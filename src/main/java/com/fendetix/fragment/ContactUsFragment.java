/*
 * Shows a feedback form inside SettingActivity. Once the view exists, it sets the action bar and,
 * if a network is available, fetches categories from the GetFeedbackCategory service and loads
 * their names into the spinner. Picking a spinner row copies that category's name into the visible
 * text view and its id into mCategoryId, so mCategoryList must already hold the categories in row
 * order. Submitting validates the description, checks the network and posts the description with
 * mCategoryId to SendFeedback. A successful reply shows a dialog whose OK button pops this screen.
 */
package com.fendetix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.activity.SettingActivity;
import com.fendetix.adapter.MySpinnerAdapter;
import com.fendetix.beans.IdValueBean;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;
import com.fendetix.utils.NoDefaultSpinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment implements
		CustomActionBar.ActionBarCallbacks, View.OnClickListener {

	/**
	 * Set by newInstance to the most recent fragment it built; getInstance returns null until
	 * newInstance has run.
	 */
	private static ContactUsFragment instance;
	/**
	 * Cast in onAttach, so a host other than SettingActivity throws ClassCastException there;
	 * every service call and dialog uses it as its context.
	 */
	private SettingActivity mAct;

	/**
	 * Null until the category reply is parsed; its order is the spinner's row order, so a row
	 * position indexes straight into it.
	 */
	private ArrayList<IdValueBean> mCategoryList;

	private NoDefaultSpinner mMerchantSelectCategory;
	private TextView mMerchantSelectCategoryTextView;
	/**
	 * Stays empty until a row is picked, so a form sent without a choice carries this initial
	 * empty categoryId.
	 */
	private String mCategoryId = "";

	private EditText mDescEditText;
	private TextView mMerchantSubmit;

	public static ContactUsFragment newInstance() {
		ContactUsFragment faqFrag = new ContactUsFragment();
		instance = faqFrag;
		return faqFrag;
	}

	public static ContactUsFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = (SettingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_contactus, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// An exception from initializeUI skips the action bar update and the category fetch, but
		// the super call below still runs.
		try {
			initializeUI(view);
			try {
				// Passes this fragment as the ActionBarCallbacks target, which is how
				// onBackSelected and the other callbacks reach it.
				mAct.getCustomActionbar().updateActionBar("Contact Us", 3, this);

				// Without a network the spinner gets no adapter here, and this class does not
				// repeat the fetch later.
				if (NetworkUtils.isNetworkAvailable(mAct))
					getCategoryList();
				else
					JDUtilityFunctions.showMsgDialog(mAct,
							getResources().getString(R.string.app_name),
							getResources().getString(R.string.no_internet));

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onViewCreated(view, savedInstanceState);
	}

	public void initializeUI(View view) {

		mMerchantSelectCategory = (NoDefaultSpinner) view
				.findViewById(R.id.contactus_merchant_select_category);
		mMerchantSelectCategoryTextView = (TextView) view
				.findViewById(R.id.contactus_merchant_select_category_demo);

		mMerchantSubmit = (TextView) view.findViewById(R.id.contactus_merchant_submit);
		mDescEditText = (EditText) view.findViewById(R.id.contactus_merchant_description);
		
		// Clicks on this text view are forwarded in onClick to open the spinner's dropdown.
		mMerchantSelectCategoryTextView.setOnClickListener(this);
		mMerchantSubmit.setOnClickListener(this);

		
		mMerchantSelectCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: with mCategoryList holding (id 4, Billing) and (id 7, Other), picking
				// position 1 shows Other in the text view and sets mCategoryId to 7.
				mMerchantSelectCategoryTextView.setText(mCategoryList.get(position).getValue());
				mCategoryId = mCategoryList.get(position).getId();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


	}

	private void getCategoryList() {
		try {
			// The request body is an empty JSON object; on completion the reply is printed and
			// parsed, while a failure is only printed.
			new WebServiceAsynTask(mAct, new CallBackListener() {

				@Override
				public void taskFailed(String responseData) {
					System.out.println(responseData);

				}

				@Override
				public void taskCompleted(String responseData) {
					System.out.println(responseData);
					try {
						JSONObject json = new JSONObject(responseData);
						// getString throws when Success is missing, and the catch below then
						// leaves the spinner without an adapter.
						if (json.getString("Success").equalsIgnoreCase("true")) {
							JSONArray resultArray = json.getJSONArray("Result");
							mCategoryList = new ArrayList<>();
							// An empty Result array leaves mCategoryList empty and skips
							// setCategoryAdapter, so the spinner has no rows.
							if (resultArray != null && resultArray.length() > 0) {
								for (int i = 0; i < resultArray.length(); i++) {
									IdValueBean bean = new IdValueBean();
									JSONObject countryJsonObject = resultArray
											.getJSONObject(i);

									// A row lacking categoryID or categoryName throws, abandoning
									// the rest of the loop and the adapter step.
									bean.setId(countryJsonObject
											.getString("categoryID"));
									bean.setValue(countryJsonObject
											.getString("categoryName"));
									mCategoryList.add(bean);

								}
								setCategoryAdapter();

							}

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

			}, "GetFeedbackCategory", new JSONObject(), true)
					.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCategoryAdapter() {
		if (mCategoryList != null && mCategoryList.size() > 0) {
			// Names are copied in list order so that spinner position i maps to mCategoryList
			// index i in onItemSelected.
			String[] name = new String[mCategoryList.size()];
			for (int i = 0; i < mCategoryList.size(); i++) {
				name[i] = mCategoryList.get(i).getValue();

			}
			MySpinnerAdapter spinnerArrayAdapter = new MySpinnerAdapter(mAct,
					name, getString(R.string.feedback_type));
			mMerchantSelectCategory.setAdapter(spinnerArrayAdapter);
			// Padding comes from the margin_2 dimension in pixels and is applied equally on all
			// four sides once the adapter is set.
			int px = getResources().getDimensionPixelSize(R.dimen.margin_2);
			mMerchantSelectCategory.setPadding(px, px, px, px);
		}

	}
	private void submitFeedBackToBackend(String desc) {
		try {
			// A failure to hide the keyboard is only logged and does not stop the submission.
			JDUtilityFunctions.hideKeyboard(mAct, mDescEditText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The network is checked again here through JDUtilityFunctions, after onClick has already
		// checked it through NetworkUtils.
		if (JDUtilityFunctions.isNetworkAvailable(mAct)) {
			JSONObject reqJsonObject = new JSONObject();
			try {
				SharedPreferences prefsObject = PreferenceManager
						.getDefaultSharedPreferences(mAct);
				// Without a stored user id, the sender falls back to "0".
				String userId = prefsObject.getString(
						JDConstants.PREFERENCE_USERID, "0");
				reqJsonObject.put("senderId", userId);
				reqJsonObject.put("receiverId", "1");
				reqJsonObject.put("isAdmin", "true");
				reqJsonObject.put("categoryId", mCategoryId);
				reqJsonObject.put("senderType", "5");
				reqJsonObject.put("description", desc);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new WebServiceAsynTask(mAct, new CallBackListener() {

				@Override
				public void taskFailed(String responseData) {
					System.out.println(responseData);

				}

				@Override
				public void taskCompleted(String responseData) {
					System.out.println(responseData);
					try {
						JSONObject responseObject = new JSONObject(responseData);
						// A response without Message throws here, so no dialog appears and the
						// screen stays open. A refusal is shown and keeps the form.
						String message = responseObject.getString("Message");
						if (responseObject.optString("Success").equalsIgnoreCase("true")) {
							showSuccessDialog(message);
						} else {
							JDUtilityFunctions.showMsgDialog(mAct, getString(R.string.app_name), message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, "SendFeedback", reqJsonObject, true, true, new Uri[0]).execute();
		} else {

			JDUtilityFunctions.showMsgDialog(mAct,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.no_internet));

		}
	}

	private void showSuccessDialog(String message) {

		try {

			// The dialog is built on a ContextThemeWrapper so it uses the device default light
			// dialog theme without an action bar.
			ContextThemeWrapper themedContext = new ContextThemeWrapper(mAct,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
			AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

			// Not cancelable, so back or an outside tap cannot close it; only OK dismisses it and
			// leaves the screen.
			builder.setCancelable(false);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(message);

			builder.setInverseBackgroundForced(true);

			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Pops through SettingActivity's static instance rather than through
							// mAct.
							SettingActivity.getInstance().popMe();

						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The empty callbacks below satisfy ActionBarCallbacks; of the action bar events, this screen
	 * reacts only to back.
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
		// Hides the keyboard tied to the description field, then pops this fragment from
		// SettingActivity.
		JDUtilityFunctions.hideKeyboard(mAct, mDescEditText);
		SettingActivity.getInstance().popMe();
	}

	@Override
	public void onPipeSelected() {
	}

	@Override
	public void onSearchSelected() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contactus_merchant_select_category_demo:
			mMerchantSelectCategory.performClick();
			break;

		case R.id.contactus_merchant_submit:
			// Validation runs first, so an invalid description never reaches the network check or
			// the request.
			if(validateInputFields()){
				if (NetworkUtils.isNetworkAvailable(mAct))
					submitFeedBackToBackend(mDescEditText.getText().toString().trim());
				else
					JDUtilityFunctions.showMsgDialog(mAct,
							getResources().getString(R.string.app_name),
							getResources().getString(R.string.no_internet));
			}
			break;
	
		default:
			break;
		}
	}

	@Override
	public void onDoneSelected() {
		
	}

	private boolean validateInputFields() {

		// Returns the utility's verdict on the description text, handing it the activity and the
		// enter_feedbackmessage string resource.
		return JDUtilityFunctions.validateInputFields(mDescEditText.getText(),
				mAct, R.string.enter_feedbackmessage);

	}
}
