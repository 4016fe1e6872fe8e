package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing the current user's status. A successful save stores the text locally, hands
 * it back to the caller as the activity result, then closes.
 */
public class StatusActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks {

	private String mCurrentStatus;
	private CustomActionBar mCustomActionbar;
	private ListView mListView;
	private EditText mStatusEdiText;

	/**
	 * This method set the custom view to the action bar as well as set all
	 * properties of the action bar.
	 */
	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
	}

	/**
	 * This method initializes all properties and controls of the class.This
	 * method also set respected title of the action bar
	 */
	@Override
	public void initializeUI() {
		mStatusEdiText = (EditText) findViewById(R.id.status_et);
		mListView = (ListView) findViewById(R.id.listMessages);
		// The box starts with the "status" extra passed in by the caller. Without that extra it
		// starts empty.
		mCurrentStatus = getIntent().getStringExtra("status");
		mStatusEdiText.setText(mCurrentStatus);
		// Placing the selection at the text length puts the cursor after the last character, e.g.
		// "At work" gives 7.
		mStatusEdiText.setSelection(mStatusEdiText.getText().toString()
				.length());
		findViewById(R.id.done_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveStatus();
					}

				});
		final String[] statusArray = getResources().getStringArray(
				R.array.status_array);
		mListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, statusArray));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a preset replaces the whole text rather than appending to it.
				mStatusEdiText.setText(statusArray[position]);
				mStatusEdiText.setSelection(mStatusEdiText.getText().toString()
						.length());
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status_activity);
		setCustomActionBar();
		initializeUI();
		// Needs mCustomActionbar, which setCustomActionBar creates, so this must stay after that
		// call.
		mCustomActionbar.updateActionBar("Status",
				9, StatusActivity.this);
	}

	/**
	 * Shared by the done button and the action bar's done item. Text that is blank after trimming,
	 * such as "   ", is rejected before any network check or request.
	 */
	private void saveStatus() {
		if (mStatusEdiText.getText().toString().trim().equals("")) {
			Toast.makeText(this, "Status can not be empty.", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (JDUtilityFunctions.isNetworkAvailable(this)) {
				callStatusApi();
			} else {
				JDUtilityFunctions.showOnlyMesageDialogwithOkButton(this,
						getString(R.string.app_name),
						getString(R.string.no_internet));
			}
		}

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the Menu
	 * from the custom action bar is clicked.
	 */
	@Override
	public void onMenuSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the filter
	 * from the custom action bar is clicked.
	 */
	@Override
	public void onFilterSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the
	 * location from the custom action bar is clicked.
	 */
	@Override
	public void onLocationSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the back
	 * button is clicked from the custom action bar
	 */
	@Override
	public void onBackSelected() {
		finish();
	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the pipe
	 * button is clicked from the custom action bar
	 */
	@Override
	public void onPipeSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the search
	 * is selected from the custom action bar
	 */
	@Override
	public void onSearchSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when done is
	 * selected from the custom action bar
	 */
	@Override
	public void onDoneSelected() {
		saveStatus();
	}

	/**
	 * Sends the trimmed status, the app key and the stored user id. The user id is an empty string
	 * when none is stored.
	 */
	public void callStatusApi() {
		String path = "";

		JSONObject jsonObject = new JSONObject();
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A failed put is only printed. The request is still sent with the keys added so far.
		try {
			jsonObject.put("userId",
					pref.getString(JDConstants.PREFERENCE_USERID, ""));
			jsonObject.put("status", mStatusEdiText.getText()
					.toString().trim());
			jsonObject.put("appKey", JDConstants.APP_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		WebServiceAsynTask webServiceAsynTask = new WebServiceAsynTask(this,
				new CallBackListener() {

					@Override
					public void taskCompleted(String bundle) {

						try {
							JSONObject jobj = new JSONObject(bundle);
							String message = jobj.getString("message");
							// "message" is read first, so a response without it throws and shows
							// no toast at all. "success" is compared as text ignoring case, so a
							// JSON boolean true also passes.
							if (jobj.getString("success").equalsIgnoreCase(
									"true")) {
								Toast.makeText(StatusActivity.this, message,
										Toast.LENGTH_SHORT).show();
								// The text is read again when the response arrives. It is saved
								// under "pref_userStatus" and returned in the "userStatus" extra
								// with RESULT_OK.
								String status = mStatusEdiText.getText()
										.toString().trim();
								SharedPreferences.Editor edit = pref.edit();
								edit.putString("pref_userStatus", status);
								edit.commit();
								Intent statusIntent = new Intent();
								statusIntent.putExtra("userStatus", status);
								StatusActivity.this
										.setResult(RESULT_OK, statusIntent);
								StatusActivity.this.finish();

							} else {
								Toast.makeText(StatusActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void taskFailed(String bundle) {
					}
				}, JDConstants.UPDATE_STATUS, jsonObject, true, true,
				Uri.parse(path), true);
		webServiceAsynTask.execute();

	}
}
