/*
 * Lists store reviews, each with a name, date, text, colour-coded rating, an optional row of
 * photos, and a separator between rows. getView reuses rows through a ViewHolder. When a review
 * has images, loadAndDisplayReviewImages adds one thumbnail per image to the current holder's
 * container and records that review's full image URLs in mListImagePathList under its position.
 * Tapping a thumbnail opens a full-screen dialog whose ViewPager pages through that review's URLs,
 * starting at the tapped image.
 */
package com.fendetix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.storereviewbean.StoreReviewBeanResult;
import com.fendetix.storereviewbean.StoreReviewImagesBean;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;
import java.util.HashMap;

public class NewReviewAdapter extends BaseAdapter {

    /**
     * Holder of the row bound most recently. loadAndDisplayReviewImages adds thumbnails to its
     * container, so getView must set it before that call.
     */
    private ViewHolder viewHolder;

    private ArrayList<StoreReviewBeanResult> mList;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Maps a review's position to its full image URLs. It is written on each bind of a review with
     * images and read when a thumbnail is clicked.
     */
    private HashMap<Integer, ArrayList<String>> mListImagePathList = new HashMap<Integer, ArrayList<String>>();

    public NewReviewAdapter(Context context, ArrayList<StoreReviewBeanResult> beanResult,
                            String mStoreId) {
        mContext = context;
        mList = beanResult;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

            // Passing the parent with false applies its layout params without attaching the view,
            // because the list attaches it.
            convertView = mInflater.inflate(R.layout.adapter_review, parent,
                    false);

            viewHolder = new ViewHolder();

            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_name);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_date);
            viewHolder.reviewTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_reviewone);
            viewHolder.ratingTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_rating);
            viewHolder.separatorTextView = (TextView) convertView.findViewById(R.id.adapter_review_text_separator);

            viewHolder.imageContainer = (LinearLayout) convertView.findViewById(R.id.adapter_review_photos_container);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is only logged, and the partly bound row is still returned.
        try {

            if (mList.get(position).getUserName() != null && !mList.get(position).getUserName().isEmpty()) {
                viewHolder.nameTextView.setText(mList.get(position).getUserName());
            } else {
                viewHolder.nameTextView.setText(mList.get(position)
                        .getUserName());
            }

            viewHolder.dateTextView.setText(mList.get(position).getCreatedDate());
            viewHolder.reviewTextView.setText(mList.get(position).getDescription());

            // setRatingColor writes the rating into the text view and colours it from the rating
            // value.
            JDUtilityFunctions.setRatingColor(mContext, viewHolder.ratingTextView, mList.get(position).getRating());

            // Cleared first because a recycled row still holds the thumbnails of the review it
            // showed before.
            viewHolder.imageContainer.removeAllViews();
            if (mList.get(position).getReviewImages().size() > 0) {
                convertView.findViewById(R.id.adapter_review_horizontal_scrollview).setVisibility(View.VISIBLE);

                loadAndDisplayReviewImages(position);
            } else {
                convertView.findViewById(R.id.adapter_review_horizontal_scrollview).setVisibility(View.GONE);
            }

            // The last row hides its separator so no line follows the final review.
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

    private void loadAndDisplayReviewImages(final int position) {
        final ArrayList<String> mImagePathList = new ArrayList<String>();

        // One TagObject per call is shared by every thumbnail listener made in the loop, and it
        // holds the review position they all open.
        final TagObject tagObj = new TagObject();

        for (int i = 0; i < mList.get(position).getReviewImages().size(); i++) {
            View imageView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_storedetail_image, null);
            final ImageView profileimg = (ImageView) imageView.findViewById(R.id.product_detail_image);

            // The image index stored as a tag becomes the pager's starting page when this
            // thumbnail is tapped.
            profileimg.setTag(i);

            tagObj.setPosition(position);

            // The full URL is IMAGE_BASE_URL followed by the image path from the review bean.
            final String imagepath = JDConstants.IMAGE_BASE_URL
                    + ((StoreReviewImagesBean) mList.get(position).getReviewImages().get(i)).getImage();
            mImagePathList.add(imagepath);

            JDUtilityFunctions.loadAndManagePhotoArray(imagepath,
                    profileimg, mContext, R.drawable.fav_place_holder_bg);

            viewHolder.imageContainer.addView(imageView);

            profileimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = tagObj.getPosition();

                    Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
                    dialog.setContentView(R.layout.image_dialog_layout);
                    ViewPager pager = (ViewPager) dialog.findViewById(R.id.view_pager);
                    // The map is read at click time, so the pager shows the URL list recorded by
                    // the latest bind of that position.
                    pager.setAdapter(new ReviewImageAdapter(mListImagePathList.get(pos), mContext));
                    pager.setCurrentItem((Integer) v.getTag());

                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
        }

        // Stored after the loop, replacing any list from an earlier bind of the same position.
        mListImagePathList.put(position, mImagePathList);

    }

    /**
     * ViewHolder class
     */
    public class ViewHolder {
        TextView nameTextView, dateTextView, reviewTextView, ratingTextView, separatorTextView;
        LinearLayout imageContainer;
    }

    /**
     * Holds one review position so the click listeners can read it when a thumbnail is tapped.
     */
    class TagObject {
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
