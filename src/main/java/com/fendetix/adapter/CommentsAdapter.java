/*
 * Binds a list of comment records to list rows, each showing the commenter's full name, username,
 * time, text and photo, plus a panel with the latest reply when the reply count is positive.
 * getView inflates a row once, caches its child views in a CommentListViewHolder kept as the row's
 * tag, and rebinds those cached views on every recycled use. The reply label's click listener is
 * the Context cast to View.OnClickListener, so the Context passed in must implement that
 * interface. The row position stored as the label's tag tells that handler which comment was
 * tapped, and update swaps in a new list and asks the list view to redraw.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.beans.comment.Datum;
import com.fendetix.ui.roundedImageView.RoundedImageViewWithBorder;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Backing list for every row; getCount reads its size without a null check, so it must not be
	 * null when the list view asks for a count.
	 */
	private ArrayList<Datum> arrayList;
	Context mContext;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row being bound at
	 * that moment.
	 */
	private CommentListViewHolder viewHolder;

	private ImageLoader imageLoader;

	private DisplayImageOptions imageOptions;

	String mTimeLineType;

	public CommentsAdapter(Context context, ArrayList<Datum> arrayList,
			String CommentType) {
		this.mContext = context;
		this.mTimeLineType = CommentType;
		this.arrayList = arrayList;
		mInflater = LayoutInflater.from(context);
		imageLoader = JDUtilityFunctions.getImageLoader(context);

		// Shared by all rows; the placeholder drawable is shown in an image view until its
		// download finishes.
		imageOptions = JDUtilityFunctions
				.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
	}

	@Override
	public int getCount() {

		return arrayList.size();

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
			convertView = mInflater.inflate(R.layout.adapter_row_comment, null);
			viewHolder = new CommentListViewHolder();
			viewHolder.mUserFullName = (TextView) convertView
					.findViewById(R.id.tv_user_full_name);
			viewHolder.mUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);

			viewHolder.mUserImage = (RoundedImageViewWithBorder) convertView
					.findViewById(R.id.img_user_pic);

			viewHolder.mComment = (TextView) convertView
					.findViewById(R.id.tv_comment);

			viewHolder.mReply = (TextView) convertView.findViewById(R.id.tv_reply);

			viewHolder.mRepliedUserFullName = (TextView) convertView
					.findViewById(R.id.tv_reply_user_full_name);

			viewHolder.mReplied = (TextView) convertView
					.findViewById(R.id.tv_reply_comment);

			viewHolder.mRepliedTime = (TextView) convertView
					.findViewById(R.id.tv_reply_time);

			viewHolder.mRepliedUserImage = (RoundedImageViewWithBorder) convertView
					.findViewById(R.id.reply_img_user_pic);

			viewHolder.mLinearLayoutReply = (LinearLayout) convertView
					.findViewById(R.id.ll_reply);

			// New rows start with the reply panel hidden; the binding code below decides for each
			// record whether it shows.
			viewHolder.mLinearLayoutReply.setVisibility(View.GONE);

			// Throws ClassCastException here if the Context does not implement
			// View.OnClickListener.
			viewHolder.mReply.setOnClickListener((View.OnClickListener) mContext);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (CommentListViewHolder) convertView.getTag();
		}

		// Exceptions raised while filling the row are printed, and the row is returned with
		// whatever was set before the failure.
		try {
			if (arrayList != null && arrayList.size() > 0) {
				// The click handler reads this position back to know which comment's reply label
				// was tapped.
				viewHolder.mReply.setTag(position);
				// For example first name Ana and last name Ruiz give Ana Ruiz; a null part is
				// printed as the word null by string concatenation.
				viewHolder.mUserFullName.setText(arrayList.get(position)
						.getFirstName()
						+ " "
						+ arrayList.get(position).getLastName());
				viewHolder.mUserName.setText(arrayList.get(position)
						.getUsername());
				viewHolder.mTime.setText(arrayList.get(position).getTime());

				viewHolder.mComment.setText(arrayList.get(position)
						.getComment());

				imageLoader.displayImage(arrayList.get(position)
						.getProfileImage(), viewHolder.mUserImage,
						imageOptions, new AnimateFirstDisplayListener());

				// getReplyCount is boxed and may be null, so it is checked before unboxing. For
				// example, a count of 3 gives "Replies 3"; no replies keep the plain label, also on
				// a recycled row.
				viewHolder.mReply.setText(R.string.adapter_row_comment_reply);
				if (arrayList.get(position).getReplyCount() != null) {
					if (arrayList.get(position).getReplyCount() > 0) {
						viewHolder.mReply.setText("Replies "
								+ arrayList.get(position).getReplyCount());
					}
				}

				// Show the latest reply below the comment when there is one
				if (arrayList.get(position).getReplyCount() != null) {
					if (arrayList.get(position).getReplyCount() > 0) {
						viewHolder.mLinearLayoutReply.setVisibility(View.VISIBLE);
						viewHolder.mRepliedUserFullName.setText(arrayList
								.get(position).getLastRepliedFirstName()
								+ " "
								+ arrayList.get(position)
										.getLastRepliedLastName());
						viewHolder.mReplied.setText(arrayList.get(position)
								.getLastReply());

						viewHolder.mRepliedTime.setText(arrayList.get(position)
								.getLastRepliedTime());
	 imageLoader.displayImage(arrayList.get(position)
	 .getLastRepliedProfileImage(), viewHolder.mRepliedUserImage,
	 imageOptions, new AnimateFirstDisplayListener());

					} else {
						// Hiding in both the zero and null branches matters because a recycled row
						// may still show the previous record's reply panel.
						viewHolder.mLinearLayoutReply.setVisibility(View.GONE);
					}
				} else {
					viewHolder.mLinearLayoutReply.setVisibility(View.GONE);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class CommentListViewHolder {

		TextView mUserName, mTime, mReply, mComment, mRepliedUserFullName,
				mReplied, mRepliedTime, mUserFullName;
		RoundedImageViewWithBorder mRepliedUserImage, mUserImage;
		LinearLayout mLinearLayoutReply;

	}

	public void update(ArrayList<Datum> mCommentsArrayList) {

		// Only the reference is kept, so later changes the caller makes to this list show up on
		// the next redraw.
		this.arrayList = mCommentsArrayList;
		notifyDataSetChanged();

	}

}
