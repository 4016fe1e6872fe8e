/*
 * Binds offer rows: the offer name as the title, the offer description, a fixed "Show Details"
 * label, and a store image. The image is loaded through Universal Image Loader from the base URL
 * plus the stored name, or a local placeholder is shown when the name is blank. The constructor
 * fetches the image loader and the large display options once, and every row shares them.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResult;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

public class OffersAdapter extends BaseAdapter {
    private ArrayList<GetItemsShopBeanResult> arrayList;
    private LayoutInflater mInflater;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    private ShopViewHolder viewHolder;

    public OffersAdapter(Context context, ArrayList<GetItemsShopBeanResult> arrayList) {
        super();
        this.arrayList = arrayList;

        mInflater = LayoutInflater.from(context);
        imageLoader = JDUtilityFunctions.getImageLoader(context);
        imageOptions = JDUtilityFunctions.getBigDisplayImageOptionsInstance();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {

                // The row is inflated with no parent, so the list itself sizes it; the child views
                // are cached in a ShopViewHolder tag for recycling.
                convertView = mInflater.inflate(R.layout.adapter_offer, null);
                viewHolder = new ShopViewHolder();
                viewHolder.offertitle = (TextView)convertView.findViewById(R.id.adapter_offer_text_offertitle);
                viewHolder.offername = (TextView)convertView.findViewById(R.id.adapter_offer_text_offer_name);
                viewHolder.showDetail = (TextView)convertView.findViewById(R.id.adapter_offer_text_show_detail);
                viewHolder.mRestaurantPlaceHolderImage = (ImageView) convertView.findViewById(R.id.adapter_offer_image_placeholder);

                convertView.setTag(viewHolder);
            }

            else{
                viewHolder = (ShopViewHolder) convertView.getTag();
            }
            // Rows are filled only when the position lies inside the list; otherwise the view is
            // returned as it was.
            if (arrayList.size()>position) {
               
                String title = arrayList.get(position).getOfferName();
                viewHolder.offertitle.setText(title);

                viewHolder.offername.setText(arrayList.get(position).getOfferDescription());
                viewHolder.showDetail.setText("Show Details");

                // The name is trimmed before the check, so a name made only of spaces counts as
                // blank. Exactly one branch runs, so a recycled view always gets a new image or
                // the placeholder.
                if (!(arrayList.get(position).getStoreImage().trim().isEmpty())) {
                    // The stored name is added to the base URL without trimming, and a new
                    // first-display animation listener is made for each call.
                    imageLoader.displayImage(JDConstants.IMAGE_BASE_URL+arrayList.get(position).getStoreImage(), viewHolder.mRestaurantPlaceHolderImage, imageOptions, new AnimateFirstDisplayListener());
                }
                else if (arrayList.get(position).getStoreImage().trim().isEmpty()) {
                    viewHolder.mRestaurantPlaceHolderImage.setImageResource(R.drawable.detail_place_holder_bg);
                }
            }
        } catch (Exception e) {
            // A failure, such as a null store image name throwing on trim, is printed here, and
            // the partly filled row is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the three text views and the image view of one offer row.
     */
    public class ShopViewHolder {
        TextView offername, offertitle, showDetail;
        public ImageView mRestaurantPlaceHolderImage;
    }
}
