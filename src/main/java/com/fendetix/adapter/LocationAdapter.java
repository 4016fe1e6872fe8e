/*
 * Shows a filterable list of people, each row with a full name and an address. The full list is
 * kept in arrayList and the shown subset in results, which starts empty, so getCount is zero until
 * update copies everything in or a filter publishes its matches. getFilter keeps the entries whose
 * first or last name starts with the typed text, ignoring case. Each row's container is tagged
 * with its entry's user ID and uses the context as its click listener, so the context must
 * implement View.OnClickListener.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.beans.location.Datum;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter implements Filterable {
    Context mContext;
    String mTimeLineType;
    /**
     * The shown subset. publishResults replaces it with the filter's match list, and update
     * refills it from arrayList.
     */
    private ArrayList<Datum> results;
    /**
     * The full source list. Filtering reads it and never changes it.
     */
    private ArrayList<Datum> arrayList;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    private LayoutInflater mInflater;
    private TimeLineViewHolder viewHolder;

    public LocationAdapter(Context applicationContext, ArrayList<Datum> arrayList, String followersType) {
        mContext = applicationContext;
        this.mTimeLineType = followersType;
        this.arrayList = arrayList;
        this.results = new ArrayList<>();
        mInflater = LayoutInflater.from(applicationContext);

        imageLoader = JDUtilityFunctions
                .getImageLoader(applicationContext);
        imageOptions = JDUtilityFunctions
                .getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);

    }

    @Override
    public int getCount() {
        // Returns zero for a null or empty shown list, so the list draws no rows before data is
        // loaded.
        return results != null && results.size() > 0 ? results.size() : 0;
    }

    /**
     * Copies every entry into the shown list but does not call notifyDataSetChanged, so the caller
     * must refresh the list afterwards.
     */
    public void update() {
        results.clear();
        results.addAll(arrayList);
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
            convertView = mInflater.inflate(R.layout.adapter_row_location, null);
            viewHolder = new TimeLineViewHolder();

            viewHolder.mUserFullName = (TextView) convertView
                    .findViewById(R.id.tv_user_full_name);
            viewHolder.mUserName = (TextView) convertView
                    .findViewById(R.id.tv_user_name);
            viewHolder.mLinearParent = (LinearLayout) convertView
                    .findViewById(R.id.linear_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TimeLineViewHolder) convertView.getTag();
        }

        // The user ID tag lets the context's onClick tell which person was tapped. The cast on the
        // next line throws if the context is not a View.OnClickListener.
        viewHolder.mLinearParent.setTag(results.get(position).getUserId());
        viewHolder.mLinearParent.setOnClickListener((View.OnClickListener) mContext);

        if (results != null && results.size() > 0) {
            viewHolder.mUserName.setText(results.get(position).getAddress());
            viewHolder.mUserFullName.setText(results.get(position).getFirstName() + " " + results.get(position).getLastName());
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The shown subset is replaced here, on the main thread, where the list reads it.
                LocationAdapter.this.results = (ArrayList<Datum>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The matches are collected in a new list, which publishResults shows.
                ArrayList<Datum> matches = new ArrayList<Datum>();
                // The typed text is lower-cased once here, and each name is lower-cased below, so
                // matching ignores case; for example "jo" matches a first name "John" or a last
                // name "Jones".
                CharSequence filterString = constraint.toString().toLowerCase();
                // Empty text matches every entry, which restores the full list.
                if (filterString.equals("")) {
                    matches.addAll(arrayList);
                } else {
                    for (int index = 0; index < arrayList.size(); index++) {
                        String firstName = arrayList.get(index).getFirstName();
                        String lastName = arrayList.get(index).getLastName();

                        if (firstName.toLowerCase().startsWith(
                                filterString.toString())
                                || lastName.toLowerCase()
                                .startsWith(
                                        filterString.toString())) {
                            matches.add(arrayList.get(index));
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }
        };
        return filter;
    }

    public class TimeLineViewHolder {
        TextView mUserFullName, mUserName;
        LinearLayout mLinearParent;
    }

}
