package com.fendetix.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * A spinner that selects nothing when its adapter is set: it shows no item, and its listener hears
 * of no item, until one is picked by the user or by setSelection. For that it stands on a hidden,
 * empty entry after the adapter's items; the items keep their positions.
 */
public class NoDefaultSpinner extends Spinner {

	public NoDefaultSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter == null ? null : new NothingSelectedAdapter(adapter));
		setSelection(getCount() - 1);
	}

	/**
	 * The hidden entry reaches the listener as onNothingSelected.
	 */
	@Override
	public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position < getCount() - 1) {
					listener.onItemSelected(parent, view, position, id);
				} else {
					listener.onNothingSelected(parent);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(parent);
			}
		});
	}

	/** The caller's adapter with the hidden entry after its items. */
	private static class NothingSelectedAdapter extends BaseAdapter {

		private final SpinnerAdapter mAdapter;

		NothingSelectedAdapter(SpinnerAdapter adapter) {
			mAdapter = adapter;
		}

		private boolean isNothing(int position) {
			return position >= mAdapter.getCount();
		}

		@Override
		public int getCount() {
			return mAdapter.getCount() + 1;
		}

		@Override
		public Object getItem(int position) {
			return isNothing(position) ? null : mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return isNothing(position) ? AdapterView.INVALID_ROW_ID : mAdapter.getItemId(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return !isNothing(position);
		}

		/** The hidden entry takes the first item's size in the closed spinner, unseen. */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (!isNothing(position)) {
				return mAdapter.getView(position, convertView, parent);
			}
			View nothing = mAdapter.getCount() > 0 ? mAdapter.getView(0, null, parent) : new View(parent.getContext());
			nothing.setVisibility(View.INVISIBLE);
			return nothing;
		}

		/** The hidden entry has no height in the drop-down list. */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (!isNothing(position)) {
				return mAdapter.getDropDownView(position, convertView, parent);
			}
			View nothing = new View(parent.getContext());
			nothing.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			return nothing;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
