/*
 * Shows a post's comments and lets the user add one. onCreate builds the action bar, then
 * initializeUI reads the post id and wires the send button, then the comment list is fetched. A
 * successful send increments commentCount, sets resutlCode to 45 and fetches the list again. The
 * list is also fetched again when the reply screen (request 50) returns 45. Both back paths return
 * resutlCode with the count as the string extra "COMMENT_COUNT".
 */
package com.fendetix.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.adapter.CommentsAdapter;
import com.fendetix.beans.comment.CommentBean;
import com.fendetix.beans.comment.Datum;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentListActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks,View.OnClickListener {
	/**
	 * Stays empty when the launching intent has no "POST_ID" extra, and that empty id is then sent
	 * in every request.
	 */
	private String postId = "";
	private ArrayList<Datum> mCommentsArrayList;
	private CustomActionBar mCustomActionbar;
	private ListView mListViewComments;
	protected CommentsAdapter mCommentsAdapter;
	private TextView mSendButton;
	private EditText mEditTextComment;
	/**
	 * Counts successful posts made on this screen and is returned to the caller as text; for
	 * example, two posts give "2".
	 */
	private int commentCount =0;
	/**
	 * Stays 0 until the first successful post, then becomes 45; used as the result code when
	 * leaving.
	 */
	private int resutlCode;
	private int commentPosition = 0;
	@Override
	public void setCustomActionBar() {
		// Must run before initializeUI, which calls updateActionBar on this object.
		mCustomActionbar = new CustomActionBar(this);
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
	}

	@Override
	public void initializeUI() {
		
		if (getIntent().hasExtra("POST_ID")) {
			postId = getIntent().getExtras().getString("POST_ID");
		}
		mCustomActionbar.updateActionBar("Comments", 3, this);
		mSendButton = (TextView) findViewById(R.id.tv_button_ok);
		mEditTextComment = (EditText) findViewById(R.id.et_comment);
		mListViewComments = (ListView) findViewById(R.id.comments_listview);
		// The adapter starts on this empty list, so the ListView is bound before the first
		// response arrives.
		mCommentsArrayList = new ArrayList<Datum>();
		mCommentsAdapter = new CommentsAdapter(this, mCommentsArrayList, "");
		mListViewComments.setAdapter(mCommentsAdapter);

		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input trims to "" and is ignored. The field is cleared before
				// the request, so a second tap finds it empty and sends nothing.
				String message = mEditTextComment.getText().toString().trim();
				if(!message.equalsIgnoreCase("")) {
					mEditTextComment.setText("");
					SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(CommentListActivity.this);
					// Falls back to "0" when no user id has been stored.
					String userId =prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
					callSetCommentService(createCommentJson(message, postId, userId, JDConstants.APP_KEY, "0"));
				}
			}
		});

	}

	private void callSetCommentService(JSONObject shopJson) {
		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskFailed(String response) {
			

			}

			@Override
			public void taskCompleted(String response) {
				
				try {
					JSONObject objConfiguration = new JSONObject(response);
					// getBoolean throws if "success" is missing or not a boolean; the catch then
					// skips the count and the refresh.
					boolean successResult = objConfiguration.getBoolean("success");
					if (successResult) {
						// Only a reported success changes the result code and the count. A false
						// success, or a failed request, leaves both as they were.
						resutlCode = 45;
						commentCount++;
						callGetCommentListService(createCommentListJson(postId));

					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		}, JDConstants.SET_COMMENT_URL, shopJson, false, true, Uri.parse(""),true).execute();
		
	}

	/**
	 * Builds the post body with the keys id, appKey, comment, userId and type. A JSONException
	 * returns the partly filled object.
	 */
	private JSONObject createCommentJson(String message, String postId, String userId,String appKey, String commentType) {
		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("id", postId);
			callGetItems.put("appKey", appKey);
			callGetItems.put("comment", message);
			callGetItems.put("userId", userId);
			callGetItems.put("type", commentType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return callGetItems;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setCustomActionBar();
		initializeUI();
		// postId was read by initializeUI just above, so the first fetch uses the extra's value.
		callGetCommentListService(createCommentListJson(postId));
	}

	private void callGetCommentListService(JSONObject mObjJSON) {
		new WebServiceAsynTask(this, new CallBackListener() {
			@Override
			public void taskFailed(String response) {
			}

			@Override
			public void taskCompleted(String response) {

				try {
					if (mCommentsArrayList == null) {
						mCommentsArrayList = new ArrayList<Datum>();
					}

					System.out.println(response);
					Gson gson = new Gson();
					CommentBean mCommentBean = gson.fromJson(response,
							CommentBean.class);

					// A false success keeps the current list, but the adapter is still updated
					// with it below.
					if (mCommentBean.getSuccess()) {
						// Sets the result to POST_DONE; onBackSelected and onBackPressed replace
						// it with resutlCode when leaving.
						setResult(JDConstants.POST_DONE);
						// Replaces the list reference rather than filling it, so the adapter must
						// be given the new list through update.
						mCommentsArrayList = mCommentBean.getData();
					}
					// Only reached if the adapter was never built. initializeUI normally builds
					// it, so the update below is the usual path.
					if (mCommentsAdapter == null && mCommentsArrayList.size() > 0) {
						mCommentsAdapter = new CommentsAdapter(
								CommentListActivity.this, mCommentsArrayList, "");
						mListViewComments.setAdapter(mCommentsAdapter);
					}

					if (mCommentsAdapter != null) {
						mCommentsAdapter.update(mCommentsArrayList);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, JDConstants.COMMENT_URL, mObjJSON, true, true).execute();
	}

	private JSONObject createCommentListJson(String postId) {
		JSONObject callGetItems = new JSONObject();
		try {
			callGetItems.put("postId", postId);
			callGetItems.put("appKey", JDConstants.APP_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return callGetItems;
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

	/**
	 * Returns the same result and extra as the hardware back in onBackPressed.
	 */
	@Override
	public void onBackSelected() {
		Intent mIntent = new Intent();
		mIntent.putExtra("COMMENT_COUNT", ""+commentCount);
		setResult(resutlCode,mIntent);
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
	@Override
	public void onBackPressed()
	{
		Intent mIntent = new Intent();
		mIntent.putExtra("COMMENT_COUNT", ""+commentCount);
		setResult(resutlCode,mIntent);
		finish();
	}
	/**
	 * commentPosition records which row was opened. The reply screen gets that comment's id under
	 * "POST_ID", with request code 50.
	 */
	private void openReplyCommentActivity(int position) {
		commentPosition = position;
		Intent intent = new Intent(CommentListActivity.this, ReplyCommentActivity.class);
		intent.putExtra("POST_ID",mCommentsArrayList.get(position).getCommentId());
		startActivityForResult(intent, 50);
	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tv_reply:
				// Expects the tapped view's tag to be the Integer row index; a missing or
				// different tag throws, and the catch swallows it.
				int position = (Integer) v.getTag();
				openReplyCommentActivity(position);

				break;

			default:

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a reply screen that finishes with 45, for request 50, reloads the comment list.
		if (requestCode == 50 && resultCode == 45) {
			callGetCommentListService(createCommentListJson(postId));
		}

	}
}
