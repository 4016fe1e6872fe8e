/*
 * Spinner adapter over a fixed array of strings. The closed spinner shows the selected value with
 * its header bar hidden. In the dropdown, every value gets its own row, and the first row also
 * shows a header with a title and a cross image. Tapping the cross sends a back key down and up to
 * the parent's root view to close the dropdown. Both views inflate a fresh row on every call and
 * never reuse convertView.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;

public class MySpinnerAdapter extends BaseAdapter {

    private String headerValue;

    private LayoutInflater inflater;

    private final Context context;
    /**
     * The values are indexed directly by position, and getCount returns the array's length.
     */
    private final String[] values;

    public MySpinnerAdapter(Context context, String[] strings, String headerValue) {
        this.context = context;
        this.values = strings;
        this.headerValue = headerValue;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;

        // A new row is inflated on every call, so each bind creates its views again.
        rowView = inflater.inflate(R.layout.custom_popup_dialog, null);

        TextView textView = (TextView) rowView.findViewById(R.id.spinner_text_value);
        textView.setText(values[position]);

        LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.spinner_text_header_lyt);
        // The closed spinner never shows the header bar.
        ll.setVisibility(View.GONE);

        return rowView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        View rowView = null;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.custom_popup_dialog, null);

        TextView textView = (TextView) rowView.findViewById(R.id.spinner_text_value);
        textView.setText(values[position]);

        LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.spinner_text_header_lyt);

        // Only the first dropdown row carries the header title and the cross image.
        if (position == 0) {
            TextView headerView = (TextView) rowView.findViewById(R.id.spinner_text_header_txt);
            headerView.setText(headerValue);

            ImageView crossimage = (ImageView) rowView.findViewById(R.id.spinner_text_header_cross_img);

            ll.setVisibility(View.VISIBLE);

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            crossimage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Simulate a back press to close the dropdown
                    if (parent != null) {
                        View parentRootView = parent.getRootView();
                        // A full back key press needs both a down and an up event sent to the root
                        // view.
                        parentRootView.dispatchKeyEvent(new KeyEvent(
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        parentRootView.dispatchKeyEvent(new KeyEvent(
                                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                }
            });

        } else {
            // The header bar is hidden on every other row, since it belongs only to the first row.
            ll.setVisibility(View.GONE);
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every item returns ID 0.
        return 0;
    }

}
