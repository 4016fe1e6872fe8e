/*
 * Shows reply rows for a comment thread: the full name from first and last name, the username, the
 * time, the reply text, and a profile image loaded by URL with a list placeholder. The reply
 * button and the nested replied-to section are hidden once, when a row is inflated. update swaps
 * the backing list and calls notifyDataSetChanged, so the list asks for getCount again and rebinds
 * the visible rows with the new data.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.beans.reply.Datum;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

public class ReplyCommentAdapter extends BaseAdapter {
    private ArrayList<Datum> arrayList;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private CommentListViewHolder viewHolder;
    String mTimeLineType;
    Context mContext;
    public ReplyCommentAdapter(Context context, ArrayList<Datum> arrayList, String CommentType) {
    	mContext =context;
    	mTimeLineType = CommentType;
        this.arrayList = arrayList;

        mInflater = LayoutInflater.from(context);
        imageLoader = JDUtilityFunctions.getImageLoader(context);
        // These options show the list placeholder drawable while a profile image loads.
        imageOptions = JDUtilityFunctions.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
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
                viewHolder.mUserFullName = (TextView)convertView.findViewById(R.id.tv_user_full_name);
                viewHolder.mUserName = (TextView)convertView.findViewById(R.id.tv_user_name);

                viewHolder.mTime = (TextView)convertView.findViewById(R.id.tv_time);
                viewHolder.mUserImage = (ImageView) convertView.findViewById(R.id.img_user_pic);
                viewHolder.mComment = (TextView)convertView.findViewById(R.id.tv_comment);

                viewHolder.mReply = (TextView)convertView.findViewById(R.id.tv_reply);
                // These views are hidden only when inflating; the binding code never shows them,
                // so recycled rows keep them hidden too.
                viewHolder.mReply.setVisibility(View.GONE);


                viewHolder.mRepliedUserFullName = (TextView)convertView.findViewById(R.id.tv_reply_user_full_name);
                viewHolder.mRepliedUserName = (TextView)convertView.findViewById(R.id.tv_reply_comment);
                viewHolder.mRepliedTime = (TextView)convertView.findViewById(R.id.tv_reply_time);
                viewHolder.mRepliedUserImage = (ImageView)convertView.findViewById(R.id.reply_img_user_pic);
                
                // The nested reply layout is hidden the same way, so only the top-level reply
                // fields are ever visible.
                viewHolder.mLinearLayoutReply= (LinearLayout)convertView.findViewById(R.id.ll_reply);
                viewHolder.mLinearLayoutReply.setVisibility(View.GONE);

                convertView.setTag(viewHolder);
            }

            else{
                viewHolder = (CommentListViewHolder) convertView.getTag();
            }
            try {
                // Binding is skipped for a null or empty list, but the position is still assumed
                // to be in range; an out-of-range index throws and is caught below.
                if (arrayList != null && arrayList.size() > 0 ) {
                    // The two names are joined with one space, for example "Ann" and "Lee" give
                    // "Ann Lee"; a null part shows as the text "null" through Java string
                    // concatenation.
                    viewHolder.mUserFullName.setText(arrayList.get(position).getFirstName()+" "+arrayList.get(position).getLastName());
                    viewHolder.mUserName.setText(arrayList.get(position).getUsername());
                    viewHolder.mTime.setText(arrayList.get(position).getTime());
                    viewHolder.mComment.setText(arrayList.get(position).getReply());




                    // The profile image value is passed to the loader as a complete URL, with no
                    // base prefix added.
                    imageLoader.displayImage(arrayList.get(position).getProfileImage(), viewHolder.mUserImage, imageOptions, new AnimateFirstDisplayListener());
                }
            } catch (Exception e) {
                // Errors while binding are printed, and the view is returned with whatever fields
                // were already filled.
                e.printStackTrace();
            }
        return convertView;
    }

    public class CommentListViewHolder {
        TextView mUserFullName,mUserName,mTime,mComment, mReply,mRepliedUserFullName,mRepliedUserName,mRepliedTime;
        ImageView mUserImage,mRepliedUserImage;
        LinearLayout mLinearLayoutReply;
    }
    /**
     * Replaces the backing list with the given one and refreshes the list at once; any previous
     * list is no longer read.
     */
    public void update(ArrayList<Datum> mCommentsArrayList) {
        this.arrayList = mCommentsArrayList;
        notifyDataSetChanged();
    }
}
