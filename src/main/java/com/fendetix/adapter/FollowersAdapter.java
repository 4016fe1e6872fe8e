/*
 * Lists users as rows of full name, username, photo and a follow toggle whose label and style
 * reflect whether the logged-in user already follows them. The logged-in user's id is read from
 * default shared preferences once, in the constructor, and used to hide the toggle on that user's
 * own row. Clicks on the toggle go to the Context cast to View.OnClickListener, with the row
 * position as the toggle's tag, and update replaces the list and triggers a redraw.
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

public class FollowersAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private ArrayList<Datum> arrayList;
	Context mContext;
	private TimeLineViewHolder viewHolder;

	private ImageLoader imageLoader;

	private DisplayImageOptions imageOptions;

	String mTimeLineType;
	private final String userId;

	public FollowersAdapter(Context context, ArrayList<Datum> arrayList,
			String followersType) {
		this.mContext = context;
		this.mTimeLineType = followersType;
		this.arrayList = arrayList;
		mInflater = LayoutInflater.from(context);
		imageLoader = JDUtilityFunctions.getImageLoader(context);

		imageOptions = JDUtilityFunctions
				.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
		SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Read once with a default of "0", so a login change after the adapter is built is not
		// seen until a new adapter is made.
		userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so the list view shows no rows instead of failing.
		if (arrayList != null && arrayList.size() > 0) {
			return arrayList.size();
		}
		return 0;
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
			convertView = mInflater.inflate(R.layout.adapter_row_followers,
					null);
			viewHolder = new TimeLineViewHolder();
			viewHolder.mUserFullName = (TextView) convertView
					.findViewById(R.id.tv_user_full_name);
			viewHolder.mUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			viewHolder.mFollower = (TextView) convertView
					.findViewById(R.id.tv_follow);
			viewHolder.mUserImage = (ImageView) convertView
					.findViewById(R.id.img_user_pic);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TimeLineViewHolder) convertView.getTag();
		}

		if (arrayList != null && arrayList.size() > 0) {
			viewHolder.mFollower.setTag(position);
			// Set on every bind, together with the position tag above; throws ClassCastException
			// if the Context does not implement View.OnClickListener.
			viewHolder.mFollower.setOnClickListener((View.OnClickListener) mContext);
			viewHolder.mUserName.setText(arrayList.get(position).getUsername());
			viewHolder.mUserFullName.setText(arrayList.get(position)
					.getFirstName()
					+ " "
					+ arrayList.get(position).getLastName());

			// Only the exact string 0 means not following; any other value, such as 1, shows
			// UnFollow with the filled red style. getIsFollowing must not return null.
			if (arrayList.get(position).getIsFollowing()
					.equalsIgnoreCase("0")) {
				viewHolder.mFollower.setText("+Follow");
				viewHolder.mFollower.setBackground(mContext.getResources()
						.getDrawable(R.drawable.rounded_boundary_red));
				viewHolder.mFollower.setTextColor(mContext.getResources()
						.getColor(R.color.red));
			} else {
				viewHolder.mFollower.setText("UnFollow");
				viewHolder.mFollower.setBackground(mContext.getResources()
						.getDrawable(R.drawable.rounded_corner_red_fill));
				viewHolder.mFollower.setTextColor(mContext.getResources()
						.getColor(R.color.white));
			}

			// The logged-in user cannot follow themselves
			if (arrayList.get(position).getUserId().equalsIgnoreCase(userId)) {
				// The ids are compared as strings, ignoring case; the else branch restores
				// visibility for a recycled row.
				viewHolder.mFollower.setVisibility(View.GONE);
			} else {
				viewHolder.mFollower.setVisibility(View.VISIBLE);
			}
           
			// The photo loads asynchronously with the shared placeholder options.
			imageLoader.displayImage(arrayList.get(position).getUserImage(),
					viewHolder.mUserImage, imageOptions,
					new AnimateFirstDisplayListener());

		}

		return convertView;
	}

	public class TimeLineViewHolder {

		TextView mUserName, mUserFullName, mFollower;
		ImageView mUserImage;

	}

	private JSONObject createFollowJson(String userId, String appKey, int action,
			String otherUserId) {
		JSONObject json = new JSONObject();

		try {
			json.put("userId", userId);
			json.put("appKey", appKey);
			json.put("action", action);
			json.put("otherUserId", otherUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void update(ArrayList<Datum> mFollowersArrayList) {

		// Only the reference is stored, and notifyDataSetChanged makes the list view call getCount
		// and getView again.
		this.arrayList = mFollowersArrayList;
		notifyDataSetChanged();

	}

}
