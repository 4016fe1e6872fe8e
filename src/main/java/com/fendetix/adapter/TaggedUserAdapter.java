/*
 * Shows a read-only list of users tagged on a timeline entry, reusing the tag-user row layout.
 * When each row is inflated its user name and selection icon are hidden, so a row shows only the
 * full name and profile picture. update replaces the list and redraws. The constructor reads the
 * saved user id from the default shared preferences, with "0" when none is stored.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.beans.timeline.OtherUserDetail;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.List;

public class TaggedUserAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * May be null; getCount and getView both check for that.
     */
    private List<OtherUserDetail> otherUserDetails;

    private ImageLoader imageLoader;

    private DisplayImageOptions imageOptions;
    Context mContext;
    String mTimeLineType;
    private TimeLineViewHolder viewHolder;
    /**
     * Fixed at construction from the default preferences.
     */
    private final String userId;


    public TaggedUserAdapter(Context context, List<OtherUserDetail> userDetails, String followersType) {
        this.mContext = context;
        this.mTimeLineType = followersType;
        this.otherUserDetails = userDetails;
        mInflater = LayoutInflater.from(context);
        imageLoader = JDUtilityFunctions.getImageLoader(context);
        imageOptions = JDUtilityFunctions.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
        SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(context);
        userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");

    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return otherUserDetails != null && otherUserDetails.size() > 0 ? otherUserDetails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bean is returned; rows are addressed by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_tag_user, null);
            viewHolder = new TimeLineViewHolder();
            viewHolder.mUserFullName = ((TextView) convertView.findViewById(R.id.tv_user_full_name));
            viewHolder.mUserName = ((TextView) convertView.findViewById(R.id.tv_user_name));
            // Hidden only when the row is first inflated; nothing later shows it again, so
            // recycled rows stay hidden too.
            viewHolder.mUserName.setVisibility(View.GONE);
            viewHolder.mFollower = ((ImageView) convertView.findViewById(R.id.tv_follow));
            // The selection icon is hidden the same way, so rows in this list cannot be tapped to
            // select.
            viewHolder.mFollower.setVisibility(View.GONE);
            viewHolder.mUserImage = ((ImageView) convertView.findViewById(R.id.img_user_pic));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TimeLineViewHolder) convertView.getTag();
        }

        // Since getCount is zero in these cases, this guard only matters if getView is still
        // called.
        if (otherUserDetails != null && otherUserDetails.size() > 0) {
            // First and last name are joined with one space; a null part appears as the text
            // "null".
            viewHolder.mUserFullName.setText(otherUserDetails.get(position).getFirstName() + " " + otherUserDetails.get(position).getLastName());
            // The loader shows the placeholder from imageOptions until the profile picture
            // arrives.
            imageLoader.displayImage(otherUserDetails.get(position).getProfileImage(), viewHolder.mUserImage, imageOptions, new AnimateFirstDisplayListener());

        }
        return convertView;
    }


    /**
     * Keeps the given list itself and asks the list view to redraw its rows.
     */
    public void update(List<OtherUserDetail> otherUserDetailArrayList) {
        this.otherUserDetails = otherUserDetailArrayList;
        this.notifyDataSetChanged();
    }

    public class TimeLineViewHolder {

        TextView mUserFullName;
        TextView mUserName;
        ImageView mFollower;
        ImageView mUserImage;
    }
}
