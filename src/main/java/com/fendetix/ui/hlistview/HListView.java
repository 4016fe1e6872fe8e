/*
 * Shows an adapter's items in one horizontal row inside a sideways scroll view. setAdapter moves
 * the data-set observer onto the new adapter and fills the row. Any later change or invalidation
 * of the data rebuilds the whole row.
 */
package com.fendetix.ui.hlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views side by side and scrolls sideways. It rebuilds its row
 * whenever the adapter's data changes.
 */
public class HListView extends HorizontalScrollView {

	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistered first so that the old adapter's changes stop rebuilding this row.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fillRow();
	}

	private void fillRow() {
		mRow.removeAllViews();
		// A null adapter leaves the row empty.
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			// No convertView is passed, so every rebuild asks the adapter for fresh views of all
			// items.
			mRow.addView(mAdapter.getView(i, null, mRow));
		}
	}
}
