/*
 * Binds each user review row in a list: store name, date, description, a rating colored by a
 * helper, and a horizontal strip of review photos. When a user taps a photo, a full-screen dialog
 * opens with a pager over that review's photos, starting at the tapped one. getView fills the
 * shared viewHolder field and then calls loadAndDisplayReviewImages, which adds its photo cells to
 * that same holder. The photo method therefore works only right after getView has set viewHolder
 * for the current row. Photo URLs are stored per row position in a map that the click handlers
 * read later.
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
import com.fendetix.storereviewbean.StoreReviewImagesBean;
import com.fendetix.userreviewbean.UserReviewsBeanResult;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;
import java.util.HashMap;

public class NewUserReviewAdapter extends BaseAdapter {

    /**
     * Holds the caller's list object itself; getCount and getView read it directly on every call.
     */
    private ArrayList<UserReviewsBeanResult> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Points at the holder of the row being bound right now; it is reassigned on every getView
     * call and read by loadAndDisplayReviewImages.
     */
    private ViewHolder viewHolder;
    
    /**
     * Maps a row position to the full photo URLs built for that row. The image loader fills it,
     * the photo click handlers read it as the pager's data, and a row's entry is replaced each
     * time that row is bound again.
     */
    private HashMap<Integer, ArrayList<String>> mListImagePathList = new HashMap<Integer, ArrayList<String>>();
    
    public NewUserReviewAdapter(Context context, ArrayList<UserReviewsBeanResult> beanResult, String mStoreId) {
        super();
        mContext = context;
        mList = beanResult;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is inflated once and its child lookups are cached in a ViewHolder stored
        // as the tag; a recycled view reuses that tag instead of searching again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_review, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_name);
            viewHolder.dateTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_date);
            viewHolder.reviewTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_reviewone);
            viewHolder.separatorTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_separator);
            viewHolder.ratingTextView = (TextView)convertView.findViewById(R.id.adapter_review_text_rating);
            viewHolder.imageContainer = (LinearLayout)convertView.findViewById(R.id.adapter_review_photos_container);
            convertView.setTag(viewHolder);
        } 
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        try {
            if (mList.get(position).getStoreName()!=null && !mList.get(position).getStoreName().isEmpty()) {
                viewHolder.nameTextView.setText(mList.get(position).getStoreName());
            }
            else
                viewHolder.nameTextView.setText(mList.get(position).getStoreName());
            viewHolder.dateTextView.setText(mList.get(position).getCreatedDate());
            viewHolder.reviewTextView.setText(mList.get(position).getDescription());
            
            JDUtilityFunctions.setRatingColor(mContext, viewHolder.ratingTextView, mList.get(position).getRating());
            // The row view may be recycled from another review, so old photo cells are cleared
            // first; otherwise photos would pile up across bindings.
            viewHolder.imageContainer.removeAllViews();

            // The scroll strip is shown and filled only when the review has photos, and hidden
            // otherwise, so a recycled row never shows an empty strip.
            if (mList.get(position).getReviewImages().size() > 0) {
            	convertView.findViewById(R.id.adapter_review_horizontal_scrollview).setVisibility(View.VISIBLE);
                loadAndDisplayReviewImages(position);
            }
            else
            	convertView.findViewById(R.id.adapter_review_horizontal_scrollview).setVisibility(View.GONE);

            // Both branches set the separator's visibility, so a recycled row never carries over
            // the state from its earlier position; only the last row hides it.
            if (position==mList.size()-1) {
                viewHolder.separatorTextView.setVisibility(View.GONE);
            } else
                viewHolder.separatorTextView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Any exception while binding is printed, and the row is returned with whatever fields
            // were already set.
            e.printStackTrace();
        }

        return convertView;
    }
    
    /**
     * Handles one row: for each photo index i it inflates a cell, tags the ImageView with i,
     * builds the URL from IMAGE_BASE_URL plus the photo name, and loads it with a placeholder. For
     * example, a review at position 5 with 3 photos gets cells tagged 0, 1 and 2, and map entry 5
     * gets 3 URLs.
     */
    private void loadAndDisplayReviewImages(final int position) {
        ArrayList<String> mImagePathList = new ArrayList<String>();
        
        // One TagObject is shared by every cell built in this call, and it always holds this row's
        // position for the click handlers.
        final TagObject tagObj = new TagObject();
        for (int i = 0; i < mList.get(position).getReviewImages().size(); i++) {
        	
        	View imageView = LayoutInflater.from(mContext).inflate(R.layout.adapter_storedetail_image,null);
        	
        	ImageView profileimg = (ImageView)imageView.findViewById(R.id.product_detail_image);
        	
        	// The index tag is later read as the pager's starting page.
        	profileimg.setTag(i);
        	tagObj.setPosition(position);

        	String imagepath = JDConstants.IMAGE_BASE_URL + ((StoreReviewImagesBean) mList.get(position).getReviewImages().get(i)).getImage();
        	mImagePathList.add(imagepath);
        	JDUtilityFunctions.loadAndManagePhotoArray(imagepath, profileimg, mContext,R.drawable.fav_place_holder_bg);
        	viewHolder.imageContainer.addView(imageView);

        	 // On tap, the dialog pager is fed the URL list stored under this row's position and
        	 // moved to the tapped index; the dialog can be closed by back or by an outside touch.
        	 profileimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int pos = tagObj.getPosition();
					
					Dialog dialog = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
			     	dialog.setContentView(R.layout.image_dialog_layout);
			     	
			     	ViewPager pager = (ViewPager)dialog.findViewById(R.id.view_pager);
			     	ReviewImageAdapter adapter = new ReviewImageAdapter(mListImagePathList.get(pos), mContext);
			     	pager.setAdapter(adapter);
			     	pager.setCurrentItem((Integer)v.getTag());
			     	
			     	dialog.setCancelable(true);
			        dialog.setCanceledOnTouchOutside(true);
			        // shows dialog
			        dialog.show();
				}
			});
        	 
        	 
        }
        // The map entry is stored after the loop. The handlers read the map only when tapped, so
        // the entry is already in place by then.
        mListImagePathList.put(position, mImagePathList);
    }
    
    
    public class ViewHolder {
        TextView nameTextView;
        TextView dateTextView;
        TextView reviewTextView;
        TextView separatorTextView;
        TextView ratingTextView;
        LinearLayout imageContainer;
    }
    
    class TagObject{
    	private int position;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
    }
}
