/*
 * Fills a list of past orders, where each row shows the shipper name, order date, minimum order
 * value, an amount line, a delivery label and time, the order ID, a status word, and a nested list
 * of the ordered items with their line amounts. getView inflates a new row or reuses a recycled
 * one, keeps the row's views in a ViewHolder stored as the row's tag, and then binds the order at
 * that position. The status codes "1" to "5" choose the delivery label, the time format and the
 * status word, and any other code keeps the delivered-time defaults. The feedback button carries
 * its row position as a tag, so its click handler can start FeedBackFragmentActivity with that
 * order's vendor ID and cinema flag.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.activity.FeedBackFragmentActivity;
import com.fendetix.beans.getorderhistory.GetOrderHistoryBeanResult;
import com.fendetix.beans.getorderhistory.GetOrderHistoryListItemBean;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    /**
     * The orders behind the rows, kept as the list passed in, so getCount and getView read its
     * current contents.
     */
    private ArrayList<GetOrderHistoryBeanResult> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holder of the row bound most recently. getView reassigns it on every call, and the item loop
     * near the end of getView reads it, so it must already be set by that point.
     */
    ViewHolder viewHolder;

    public HistoryAdapter(Context context, ArrayList<GetOrderHistoryBeanResult> result) {
        mContext = context;
        this.mList = result;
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
        // The row ID is just the position, so an ID names the same order only while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row already has its views found and its holder tagged, so only new rows pay
        // for inflation and the findViewById lookups.
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the view, because the list attaches it.
            convertView = mInflater.inflate(R.layout.adapter_history, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.shipperName = (TextView) convertView.findViewById(R.id.adapter_history_shipper_name);

            viewHolder.feedBack = (TextView) convertView.findViewById(R.id.adapter_history_feedback);
            viewHolder.cancel = (TextView) convertView.findViewById(R.id.adapter_history_cancel);

            viewHolder.expectedValue = (TextView) convertView.findViewById(R.id.excepted_delivery_value);

            viewHolder.date = (TextView) convertView.findViewById(R.id.excepted_delivery_date);

            viewHolder.minOrderValue = (TextView) convertView.findViewById(R.id.min_order_value);

            viewHolder.totalValue = (TextView) convertView.findViewById(R.id.excepted_delivery_total);

            viewHolder.orderID = (TextView) convertView.findViewById(R.id.history_order_id);

            viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.history_status_of_order);

            viewHolder.headerLayout = (LinearLayout) convertView.findViewById(R.id.adapter_history_header_view);

            viewHolder.childParentLayout = (LinearLayout) convertView.findViewById(R.id.fragment_history_child_layout);

            // Storing the holder as the tag lets the else branch get it back when this row is
            // reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The background is set again on every bind because a recycled row keeps whatever state
        // the previous order left on it.
        viewHolder.feedBack.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_corner_1));

        viewHolder.shipperName.setText(mList.get(position).getRetaurantName());

        viewHolder.date.setText("Date - " + JDUtilityFunctions.getHistoryDelivDate(mList.get(position).getOrderDate()));

        viewHolder.minOrderValue.setText(mContext.getString(R.string.min_order_value)
                + " " + mContext.getString(R.string.label_rupeessymbol) + mList.get(position).getMinOrderValue());

        /*Add Item Value Total
        * And One time Convenience Charge and Shipping Charge in total charge
        * (Convenience Charge + Shipping Charge)
        * Total Amount */

        try {
            ArrayList<GetOrderHistoryListItemBean> itemBean = mList.get(position).getLstItems();
            // The running total starts as shipping plus convenience charge, each parsed by
            // parseIntegerValue, and the loop adds price times quantity for each item; for example
            // 20 + 10 + 2 × 50 = 130.
            int total = (JDUtilityFunctions.parseIntegerValue(mList.get(position).getShippingAmount()));
            total += (JDUtilityFunctions.parseIntegerValue(mList.get(position).getConvenienceCharge()));

            for (int i = 0; i < itemBean.size(); i++) {
                int price = (JDUtilityFunctions.parseIntegerValue(itemBean.get(i).getPrice())
                        * JDUtilityFunctions.parseIntegerValue(itemBean.get(i).getItemQty()));
                total += price;
            }

            // The text written here comes from getVat, prefixed with the rupee symbol string.
            viewHolder.totalValue.setText("Total - " + mContext.getString(R.string.label_rupeessymbol) + mList.get(position).getVat());

        } catch (Exception e) {
            // A failure anywhere in the block above, including a null item list, is only logged,
            // so the rest of the row still binds.
            e.printStackTrace();
        }

        // Defaults kept when the status code matches no branch below: the delivery-time label, the
        // time from getHistoryDelivTime, and the status "Delivered".
        String label = mContext.getString(R.string.delivery_time);
        String time = JDUtilityFunctions.getHistoryDelivTime(mList.get(position).getDeliverTime());
        String status = "Delivered";

        // The status is compared with equals on the returned string, so getOrderStatus must not
        // return null here. Codes "1" and "2" show the expected delivery time, while "3", "4" and
        // "5" show the raw delivery time with a minutes suffix.
        if (mList.get(position).getOrderStatus().equals("1")) {
            viewHolder.cancel.setText("Cancel Order");

            label = mContext.getString(R.string.expected_delivery_label);

            time = JDUtilityFunctions.getNewHistoryDelivTime(mList.get(position).getExpectedDeliverTime());

            status = "Pending";
        } else if (mList.get(position).getOrderStatus().equals("2")) {
            viewHolder.feedBack.setText("Feedback");

            label = mContext.getString(R.string.expected_delivery_label);

            time = JDUtilityFunctions.getNewHistoryDelivTime(mList.get(position).getExpectedDeliverTime());

            status = "On the Way";
        } else if (mList.get(position).getOrderStatus().equals("3")) {
            viewHolder.feedBack.setText("Feedback");

            label = mContext.getString(R.string.delivery_time);

            // For example, a delivery time of "30" gives the time "30 min".
            time = mList.get(position).getDeliverTime() + " min";

            status = "Cancelled";
        } else if (mList.get(position).getOrderStatus().equals("4")) {
            viewHolder.feedBack.setText("Feedback");

            label = mContext.getString(R.string.delivery_time);

            time = mList.get(position).getDeliverTime() + " min";

            status = "Delivered";
        } else if (mList.get(position).getOrderStatus().equals("5")) {
            viewHolder.feedBack.setText("Feedback");

            label = mContext.getString(R.string.delivery_time);

            time = mList.get(position).getDeliverTime() + " min";

            status = "Rejected";
        }

        viewHolder.expectedValue.setText(label + " - " + time);

        viewHolder.orderID.setText("Order ID - " + mList.get(position).getOrderId());
        viewHolder.orderStatus.setText("Status - " + status);

        // The listener is created fresh on each bind, and the position tag tells onClick which
        // order this row holds.
        viewHolder.feedBack.setTag(position);
        // Every row shows the feedback button and hides the cancel button, whatever its status.
        viewHolder.feedBack.setVisibility(View.VISIBLE);
        viewHolder.cancel.setVisibility(View.GONE);

        viewHolder.feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = (Integer) v.getTag();

                Intent feedbackIntent = new Intent(mContext, FeedBackFragmentActivity.class);
                feedbackIntent.putExtra("storeId", mList.get(pos).getVendorId());

                // isCinema is true for any value except "false" compared ignoring case, so "FALSE"
                // gives false and "yes" gives true. A null value would throw here.
                feedbackIntent.putExtra("isCinema", !mList.get(pos).getIsCinema()
                        .equalsIgnoreCase("false"));

                mContext.startActivity(feedbackIntent);

                try {
                    // A failure to hide the keyboard is only logged, after the activity has
                    // already been started.
                    JDUtilityFunctions.hideKeyboard(mContext, v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /*Item List from Order History*/

        ArrayList<GetOrderHistoryListItemBean> itemBean = mList.get(position).getLstItems();
        // Cleared first because a recycled row still holds the item views of the order it showed
        // before.
        viewHolder.childParentLayout.removeAllViews();
        if (itemBean.size() > 0) {
            for (int i = 0; i < itemBean.size(); i++) {
                View childLayout = mInflater.inflate(R.layout.adapter_order_item, null);
                TextView productname = (TextView) childLayout.findViewById(R.id.adapter_basket_ordertext_menu_name);
                TextView quantity = (TextView) childLayout.findViewById(R.id.adapter_basket_ordertext_quantity_value);
                TextView amountTextView = (TextView) childLayout.findViewById(R.id.adapter_basket_ordertext_amount_value);

                productname.setText(itemBean.get(i).getItemName());
                quantity.setText(itemBean.get(i).getItemQty());

                // The raw unit price is written first, and manageAmount then replaces it with
                // price times quantity if both parse.
                amountTextView.setText(mContext.getString(R.string.label_rupeessymbol) + itemBean.get(i).getPrice());

                manageAmount(amountTextView, itemBean.get(i));

                viewHolder.childParentLayout.addView(childLayout);
            }
        }

        return convertView;
    }

    /**
     * Writes the line amount as price times quantity, formatted to two decimals. A null, empty or
     * "null" price counts as "0". For example, price "12.5" and quantity "3" give 37.5, which
     * setDoubleValueToTwoDecimal formats. On any exception the text keeps the unit price set
     * before the call.
     */
    private void manageAmount(TextView amountTextView, GetOrderHistoryListItemBean getOrderHistoryListItemBean) {
        try {

            String priceString = getOrderHistoryListItemBean.getPrice();

            String quantityString = getOrderHistoryListItemBean.getItemQty();

            if (priceString == null || (priceString != null && (priceString.isEmpty() || priceString.equalsIgnoreCase("null")))) {
                priceString = "0";
            }

            try {
                int quantity = JDUtilityFunctions.parseIntegerValue(quantityString);
                double price = JDUtilityFunctions.parseDoubleValue(priceString);

                String amount = String.valueOf(price * quantity);

                amountTextView.setText(mContext.getString(R.string.label_rupeessymbol) + JDUtilityFunctions.setDoubleValueToTwoDecimal(amount));

            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ViewHolder class
     */
    public class ViewHolder {
        ImageView productImage;
        TextView productname, quantity, price, shipperName;
        LinearLayout headerLayout, childParentLayout;
        TextView feedBack, cancel, expectedValue, date, totalValue, itemSize;

        public TextView minOrderValue;
        public TextView orderID;
        public TextView orderStatus;
    }

}
