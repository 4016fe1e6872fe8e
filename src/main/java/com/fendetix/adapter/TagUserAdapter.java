/*
 * Lists users who can be tagged, each row showing a user name, full name, picture and a selection
 * icon that reflects the bean's checked flag. Taps on that icon go to the hosting Context, which
 * must implement View.OnClickListener, and the row position travels in the icon's tag. update
 * swaps in a new list and redraws the rows. The constructor reads the saved user id from the
 * default shared preferences and sets up an image loader whose options show a placeholder.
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
import com.fendetix.beans.follwers.Datum;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

public class TagUserAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Datum> arrayList;
    Context mContext;
    String mTimeLineType;
    private TimeLineViewHolder viewHolder;
    /**
     * Read once at construction; it is "0" when no id has been saved.
     */
    private final String userId;
    private ImageLoader imageLoader;

    private DisplayImageOptions imageOptions;

    public TagUserAdapter(Context context, ArrayList<Datum> arrayList, String followersType) {
        this.mContext = context;
        this.mTimeLineType = followersType;
        this.arrayList = arrayList;
        mInflater = LayoutInflater.from(context);
        imageLoader = JDUtilityFunctions.getImageLoader(context);
        imageOptions = JDUtilityFunctions.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
        SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(context);
        userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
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
            viewHolder.mFollower = ((ImageView) convertView.findViewById(R.id.tv_follow));
            viewHolder.mUserImage = ((ImageView) convertView.findViewById(R.id.img_user_pic));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TimeLineViewHolder) convertView.getTag();
        }

        // Since getCount is zero in these cases, this guard only matters if getView is still
        // called.
        if (arrayList != null && arrayList.size() > 0) {
            // The hosting context handles clicks; the row position is carried in the tag
            viewHolder.mFollower.setTag(position);
            // The cast throws ClassCastException when the context does not implement
            // View.OnClickListener.
            viewHolder.mFollower.setOnClickListener((View.OnClickListener) mContext);
            viewHolder.mUserName.setText(arrayList.get(position).getUsername());
            // First and last name are joined with one space, so "Ana" and "Ruiz" give "Ana Ruiz";
            // a null part appears as the text "null".
            viewHolder.mUserFullName.setText(arrayList.get(position).getFirstName() + " " + arrayList.get(position).getLastName());
            // Both branches set the icon so a recycled row never keeps the previous row's
            // selection.
            if (arrayList.get(position).getIsChecked()) {
                viewHolder.mFollower.setImageResource(R.drawable.btn_select_contact_active);

            } else {
                viewHolder.mFollower.setImageResource(R.drawable.btn_select_contact_gray);

            }
            // The options show the placeholder until the picture arrives, and a new listener is
            // created for every bind.
            imageLoader.displayImage(arrayList.get(position).getUserImage(), viewHolder.mUserImage, imageOptions, new AnimateFirstDisplayListener());

        }
        return convertView;
    }

    /**
     * Builds a JSON object with four keys, storing the auth key under "appKey". If a put fails,
     * the error is printed and the partly filled object is still returned.
     */
    private JSONObject createFollowJson(String userId, String authKey, int action, String otherUserId) {
        JSONObject json = new JSONObject();
        try {

            json.put("userId", userId);
            json.put("appKey", authKey);
            json.put("action", action);
            json.put("otherUserId", otherUserId);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Keeps the given list itself rather than a copy, then asks the list view to count and redraw
     * its rows again.
     */
    public void update(ArrayList<Datum> mFollowersArrayList) {
        this.arrayList = mFollowersArrayList;
        this.notifyDataSetChanged();
    }

    /**
     * One instance per inflated row, kept in the row's tag.
     */
    public class TimeLineViewHolder {

        TextView mUserFullName;
        TextView mUserName;
        ImageView mFollower;
        ImageView mUserImage;
    }
}
