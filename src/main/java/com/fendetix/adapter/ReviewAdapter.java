/*
 * Binds store review rows with their nested comments. Edit and delete controls appear only on
 * items whose user id matches the logged-in id read from default SharedPreferences. Deleting a
 * review takes these steps: a network check, a YES/NO confirmation dialog, then
 * callDeleteReviewWebSErvice. That method sends the user and store ids, and on a successful
 * response it removes the row and refreshes the list. Comment views are inflated from scratch into
 * a container on every bind. The context must be an Activity, because the web task casts it to
 * one.
 */
package com.fendetix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.beans.CommonBeanResponse;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.storereviewbean.StoreReviewBeanResult;
import com.fendetix.storereviewbean.StoreReviewComment;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewAdapter extends BaseAdapter {

    private ArrayList<StoreReviewBeanResult> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private ViewHolder viewHolder;
    private SharedPreferences prefsObject;
    /**
     * Read once in the constructor, with "" as the default when no id is stored. A change to the
     * stored id afterwards is not seen until a new adapter is built.
     */
    private String loggedInUserId;
    
    public ReviewAdapter(Context context, ArrayList<StoreReviewBeanResult> beanResult, String mStoreId) {
        super();
        mContext = context;
        mList = beanResult;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefsObject = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The id read here is used by every ownership check in getView and by every delete
        // payload.
        loggedInUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "");
        
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_review_detail, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_name);
            viewHolder.dateTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_date);
            viewHolder.reviewTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_reviewone);
            viewHolder.separatorTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_separator);
            viewHolder.replyImageView = (ImageView) convertView.findViewById(R.id.review_reply);
            viewHolder.editImageView = (ImageView) convertView.findViewById(R.id.review_edit);
            viewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.review_delete);
            viewHolder.shareImageView = (ImageView) convertView.findViewById(R.id.review_share);
            viewHolder.commentContainer = (LinearLayout)convertView.findViewById(R.id.adapter_review_comments_container);
            convertView.setTag(viewHolder);
        } 
        else{
            viewHolder = (ViewHolder) convertView.getTag();
         }

        
        // Edit and delete icons are shown only when the review's user id equals the logged-in id;
        // both branches set visibility, so a recycled row never shows another user's controls.
        if (mList.get(position).getUserId().equals(loggedInUserId)) {
        	viewHolder.deleteImageView.setVisibility(View.VISIBLE);
        	viewHolder.editImageView.setVisibility(View.VISIBLE);
        }
        else{
        	viewHolder.deleteImageView.setVisibility(View.GONE);
        	viewHolder.editImageView.setVisibility(View.GONE);
        }
       
        // Listeners are attached again on every bind, replacing those of a recycled view, so each
        // one captures this row's position.
        viewHolder.replyImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        viewHolder.editImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // The delete flow checks the network first. With no connection, a message dialog shows the
        // app name and the no-internet text, and nothing is sent.
        viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	if (NetworkUtils.isNetworkAvailable(mContext)) {
            		
            		// The payload is built before the dialog and declared final, so the YES
            		// handler can send this exact object later.
            		final JSONObject jsonObject = new JSONObject();
            		
            		try {
            			
            			jsonObject.put("userId", loggedInUserId);
            			// The store id comes from the review at the position captured when the row
            			// was bound.
            			jsonObject.put("storeId", mList.get(position).getStoreId());
            			
            			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            	    	
            	    	 // Setting Dialog Title
            	        alertDialog.setTitle("Confirm Delete...");
            	    
            	        // Setting Dialog Message
            	        alertDialog.setMessage("Are you sure you want delete Reviews");
            	    
            	        // Setting Icon to Dialog
            	        alertDialog.setIcon(R.drawable.delete_icon);
            	    
            	        // Setting Positive "Yes" Button
            	        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            	    
                            public void onClick(DialogInterface dialog, int which) {
                            	
                            	// The delete call uses the bound position, and that same index is
                            	// later removed from the list when the server reports success.
                            	callDeleteReviewWebSErvice(jsonObject, position);

                            	
                            }
                        });
            	    
                        // Setting Negative "NO" Button
                        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            // NO only closes the dialog, and no request is made.
                            dialog.cancel();
                            }
                        });
                        
            	        // Errors while building the payload or the dialog are printed, and no
            	        // dialog appears.
            	        alertDialog.show();          			
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
            		JDUtilityFunctions.showMsgDialog(mContext,mContext.getResources().getString(R.string.app_name),mContext.getResources().getString(R.string.no_internet));
            }
        });

        viewHolder.shareImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        try {
            // The user name, date and description are set inside a try block, so a failure here is
            // printed and the comment section below is still built.
            if (mList.get(position).getUserName() !=null && !mList.get(position).getUserName().isEmpty()) {
                viewHolder.nameTextView.setText(mList.get(position).getUserName());
            }
            else
                viewHolder.nameTextView.setText(mList.get(position).getUserName());
            viewHolder.dateTextView.setText(mList.get(position).getCreatedDate());
            viewHolder.reviewTextView.setText(mList.get(position).getDescription());

            // The separator is hidden on the last row.
            if (position==mList.size()-1) {
                viewHolder.separatorTextView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The comment container is emptied first, because a recycled row would otherwise keep the
        // comments of an earlier review.
        viewHolder.commentContainer.removeAllViews();

        // A null or empty comment list leaves the container empty.
        if ((mList.get(position).getReviewComments() !=null) && (mList.get(position).getReviewComments().size() > 0)) {

            // The comments are cast to ArrayList, so the bean must return that type or the cast
            // throws.
            final ArrayList<StoreReviewComment> reviewsCommentsList = (ArrayList<StoreReviewComment>) mList.get(position).getReviewComments();

            for (int i = 0; i < reviewsCommentsList.size(); i++) {
                // This is a final copy of the loop index, so each comment's listener refers to its
                // own comment rather than the final value of i.
                final int commentsPosition = i;

                View view = LayoutInflater.from(mContext).inflate(R.layout.row_review_comment,null);

                TextView commentCreatorName = (TextView)view.findViewById(R.id.adapter_review_text_name);
                // The creator name and comment text are trimmed before display.
                commentCreatorName.setText(reviewsCommentsList.get(i).getCreatorName().trim());

                TextView commentTv = (TextView)view.findViewById(R.id.adapter_review_text_reviewone);
                commentTv.setText(reviewsCommentsList.get(i).getComment().trim());

                TextView commentTime = (TextView)view.findViewById(R.id.adapter_review_text_date);
                commentTime.setText(reviewsCommentsList.get(i).getTime());

                ImageView editComment = (ImageView)view.findViewById(R.id.review_edit);
                editComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                ImageView deleteComment = (ImageView)view.findViewById(R.id.review_delete);
                deleteComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    	// A delete tap builds a payload of userId and the tapped comment's id,
                    	// picked out by commentsPosition; JSON errors are printed.
                    	JSONObject jsonObject = new JSONObject();
                		
                		try {
                			
                			jsonObject.put("userId", loggedInUserId);
                			jsonObject.put("commentId", reviewsCommentsList.get(commentsPosition).getCommentId());
                		} catch (JSONException e) {
                			e.printStackTrace();
                		}
                    }
                });

                ImageView replyComment = (ImageView)view.findViewById(R.id.review_reply);
                replyComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                // Per comment, edit and delete show only when the comment's creator id equals the
                // logged-in id, just as for the review itself.
                if (reviewsCommentsList.get(i).getCreatorId().equals(loggedInUserId)) {
                	editComment.setVisibility(View.VISIBLE);
                    deleteComment.setVisibility(View.VISIBLE);
                }
                else{
                	editComment.setVisibility(View.GONE);
                	deleteComment.setVisibility(View.GONE);
                }
                // Each comment view is added in list order, so comments appear in the same order
                // as in the review's comment list.
                viewHolder.commentContainer.addView(view);
            }
        }
        return convertView;
    }

    /**
     * Runs the delete request in a WebServiceAsynTask that needs an Activity, posting the payload
     * to DELETE_REVIEWS_URL. The completion callback parses the reply with Gson into
     * CommonBeanResponse. On Success it shows the server message, removes the item at the given
     * position, and refreshes the list. For example, deleting position 2 of 5 leaves 4 rows, and
     * the old rows 3 and 4 move up to 2 and 3.
     */
    private void callDeleteReviewWebSErvice(JSONObject jsonObject, final int position) {
		
    	 new WebServiceAsynTask((Activity) mContext, new CallBackListener() {

             @Override
             public void taskFailed(String bundle) {
             }

             @Override
             public void taskCompleted(String bundle) {

                 try {
                	 
                	 Gson gson=new Gson();
                     CommonBeanResponse response = gson.fromJson(bundle, CommonBeanResponse.class);
                     
                     // Without Success, nothing changes and no message is shown.
                     if (response.Success) {
                    	 JDUtilityFunctions.showToastMessage(mContext, response.Message);
                    	 
                    	 mList.remove(position);
                    	 
                    	 notifyDataSetChanged();
					}

                 } catch (Exception e) {
                     // A parse failure or a null response ends up here and leaves the list
                     // unchanged.
                     e.printStackTrace();
                 }

             }}, JDConstants.DELETE_REVIEWS_URL, jsonObject, true).execute();
	}

	/**
	 * Caches the row's text views, its four action icons, and the container the comment views are
	 * added to.
	 */
	public class ViewHolder {
        TextView nameTextView;
        TextView dateTextView;
        TextView reviewTextView;
        TextView separatorTextView;
        ImageView replyImageView;
        ImageView editImageView;
        ImageView deleteImageView;
        ImageView shareImageView;
        LinearLayout commentContainer;
    }
}
