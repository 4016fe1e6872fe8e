/*
 * Shows a user's reviews as list rows with a name, creation date and description. A separator line
 * is shown under every row except the last. The reply, edit, delete and share icons are hidden on
 * every bind, so none of them ever appears in this list. Each row's views are cached in a
 * ViewHolder kept in the row's tag.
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
import com.fendetix.userreviewbean.UserReviewsBeanResult;

import java.util.ArrayList;

public class UserReviewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be non-null, because getCount reads its size directly.
     */
    private ArrayList<UserReviewsBeanResult> mList;
    private LayoutInflater mInflater;
    private ViewHolder viewHolder;

    public UserReviewAdapter(Context context, ArrayList<UserReviewsBeanResult> beanResult, String mStoreId) {
        mContext = context;
        mList = beanResult;

        // The inflater comes from the context's system service.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row; the list view attaches it itself.
            convertView = mInflater.inflate(R.layout.adapter_review_detail, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_name);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_date);
            viewHolder.reviewTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_reviewone);
            viewHolder.separatorTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_separator);

            viewHolder.replyImageView = (ImageView) convertView.findViewById(R.id.review_reply);
            viewHolder.editImageView = (ImageView) convertView.findViewById(R.id.review_edit);
            viewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.review_delete);
            viewHolder.shareImageView = (ImageView) convertView.findViewById(R.id.review_share);

            viewHolder.commentContainer = (LinearLayout) convertView.findViewById(R.id.adapter_review_comments_container);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind rather than only at inflation, so a recycled row cannot show them
        // either.
        viewHolder.deleteImageView.setVisibility(View.GONE);
        viewHolder.editImageView.setVisibility(View.GONE);
        viewHolder.replyImageView.setVisibility(View.GONE);
        viewHolder.shareImageView.setVisibility(View.GONE);
        // Any exception while binding is printed, and the row keeps whatever was set before the
        // failure, which may be a previous row's text.
        try {
            if (!(mList.get(position).getStoreName() == null) && !(mList.get(position).getStoreName().isEmpty())) {
                viewHolder.nameTextView.setText(mList.get(position).getStoreName());
            } else {
                viewHolder.nameTextView.setText(mList.get(position).getStoreName());
            }
            // The date string is shown exactly as the bean holds it.
            viewHolder.dateTextView.setText(mList.get(position).getCreatedDate());

            viewHolder.reviewTextView.setText(mList.get(position).getDescription());
            // With five reviews, position 4 hides the separator and positions 0 to 3 show it; both
            // branches set visibility because rows are recycled.
            if (position == mList.size() - 1) {
                viewHolder.separatorTextView.setVisibility(View.GONE);
            } else {
                viewHolder.separatorTextView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * One instance per inflated row. The comment container is looked up here but is not filled in
     * getView.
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
