/*
 * Shows the replies to one comment and posts new ones. onCreate builds the action bar, then
 * initializeUI reads the POST_ID extra into postId, and only after that is the reply list
 * requested, since both request bodies carry postId. Pressing send posts the trimmed text. A
 * successful post increments commentCount, sets resutlCode and starts a fresh list request, whose
 * parsed data replaces mCommentsArrayList and is pushed into the adapter. Leaving through either
 * back path hands commentCount and resutlCode to the calling activity.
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
import com.fendetix.adapter.ReplyCommentAdapter;
import com.fendetix.beans.reply.Datum;
import com.fendetix.beans.reply.ReplyBean;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReplyCommentActivity extends BaseActivity implements CustomActionBar.ActionBarCallbacks{

	
	private CustomActionBar mCustomActionbar;
	private ListView mListViewComments;
	private EditText mEditTextComment;
	private TextView mSendButton;
	protected ReplyCommentAdapter mCommentsAdapter;
	private ArrayList<Datum> mCommentsArrayList;
	/**
	 * Stays 0, the value of Activity.RESULT_CANCELED, until a post succeeds; it is the result code
	 * sent back on exit.
	 */
	private int resutlCode;
	/**
	 * Counts only the replies posted successfully during this visit, not the total on the server;
	 * two successful sends return "2".
	 */
	private int commentCount = 0;
	
	/**
	 * Empty until initializeUI reads the POST_ID extra; it is sent as "id" when posting and as
	 * "commentId" when listing.
	 */
	private String postId = "";
	
	@Override
	public void setCustomActionBar() {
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
		
		
		mCustomActionbar.updateActionBar("Replies", 3, this);
		
		mSendButton = (TextView) findViewById(R.id.tv_button_ok);
		mEditTextComment = (EditText) findViewById(R.id.et_comment);
		mListViewComments = (ListView) findViewById(R.id.comments_listview);
		mCommentsArrayList = new ArrayList<Datum>();
		// Starts with an empty list so the ListView has an adapter before the first response
		// arrives; later responses reach it through update.
		mCommentsAdapter = new ReplyCommentAdapter(this, mCommentsArrayList,"");
		mListViewComments.setAdapter(mCommentsAdapter);
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = mEditTextComment.getText().toString().trim();

				// Whitespace-only input trims to "" and sends nothing. The field is cleared before
				// the request, so the text is gone even if the post fails.
				if ( !comment.equalsIgnoreCase("")) {
					mEditTextComment.setText("");
					SharedPreferences preferenceSetting = PreferenceManager .getDefaultSharedPreferences(ReplyCommentActivity.this);
					// Falls back to "1" when no user id has been stored.
					String userId = preferenceSetting.getString( JDConstants.PREFERENCE_USERID, "1");
					callSetReplyCommentService(createReplyJson(comment, postId, userId, JDConstants.APP_KEY, "1"));
					
				}
				
			}
		});
	
	}
	
	
	private void callSetReplyCommentService(JSONObject object) {
		String url = JDConstants.SET_COMMENT_URL;
		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskFailed(String bundle) {
			}
			@Override
			public void taskCompleted(String bundle) {

				try {

					// Only a true "success" flag counts; a missing flag or an unparseable body
					// throws and is printed, leaving the counters unchanged.
					JSONObject result = new JSONObject(bundle);
					boolean success = result.getBoolean("success");
					if (success) {
						// Result code reported back to the caller once a reply has been posted
						resutlCode = 45;

						commentCount++;
						// Reloads the whole reply list so the new reply appears as the server
						// returns it, rather than being added locally.
						callGetCommentListService(createReplyListJson(postId));
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, url, object, false, true,Uri.parse(""),true).execute();
	}
	
	
	private JSONObject createReplyJson(String comment, String postId,
			String userId, String appKey, String type) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", postId);
			jsonObject.put("appKey", appKey);
			jsonObject.put("comment", comment);
			jsonObject.put("userId", userId);
			jsonObject.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setCustomActionBar();
		initializeUI();
		callGetCommentListService(createReplyListJson(postId));
	}
	
	
	private void callGetCommentListService(JSONObject mObjJSON) {
		new WebServiceAsynTask(this, new CallBackListener() {

			@Override
			public void taskFailed(String bundle) {

			}

			@Override
			public void taskCompleted(String bundle) {
				try {

					if (mCommentsArrayList == null) {

						mCommentsArrayList = new ArrayList<Datum>();
					}
					System.out.println(bundle);
					Gson gson = new Gson();
					ReplyBean mCommentBean = gson.fromJson(bundle,
							ReplyBean.class);
					// On failure the previous list is kept and handed to the adapter again. The
					// result code set here is overwritten by the setResult in the back handlers,
					// which run later and so decide what the caller receives.
					if (mCommentBean.getSuccess()) {
						setResult(JDConstants.POST_DONE);
						mCommentsArrayList = mCommentBean.getData();

					}

					// initializeUI already creates the adapter, so this branch only runs if
					// mCommentsAdapter has been set back to null.
					if (mCommentsAdapter == null
							&& mCommentsArrayList.size() > 0) {
						mCommentsAdapter = new ReplyCommentAdapter(
								ReplyCommentActivity.this, mCommentsArrayList,"");
						mListViewComments.setAdapter(mCommentsAdapter);

					}

					if (mCommentsAdapter != null) {

						mCommentsAdapter.update(mCommentsArrayList);
						
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, JDConstants.REPLY_COMMENT_URL, mObjJSON, true, true).execute();

	}

	private JSONObject createReplyListJson(String postId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The post id goes out under the key commentId, unlike the "id" key used when posting.
			jsonObject.put("commentId", postId);
			jsonObject.put("appKey", JDConstants.APP_KEY);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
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
		Intent mIntent = new Intent();
		// The count travels as a string extra, alongside resutlCode as the result code.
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
	
	
	/**
	 * Repeats onBackSelected so that the hardware back key also reports the count and result code.
	 */
	public void onBackPressed() {

		Intent mIntent = new Intent();
		mIntent.putExtra("COMMENT_COUNT", ""+commentCount);
		setResult(resutlCode,mIntent);
		finish();
	}

}
