/*
 * Replacement for the image picker library's CustomGalleryActivity (com.luminous.pick): lists
 * the device's images (MediaStore) and returns the chosen file paths in the String[] extra
 * "all_path". The action "luminous.ACTION_MULTIPLE_PICK" picks several (ticked, then "Done");
 * any other action picks one with a tap.
 */
package com.luminous.pick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every image's file path from MediaStore once in onCreate, newest first, and shows the
 * paths as plain text rows; both pick modes finish through finishWith with RESULT_OK, so "Done"
 * with nothing ticked returns an empty array, while leaving with Back returns no result.
 */
public class CustomGalleryActivity extends Activity {

	static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
	static final String EXTRA_ALL_PATH = "all_path";

	private final List<String> mPaths = new ArrayList<String>();
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean multiple = ACTION_MULTIPLE_PICK.equals(getIntent().getAction());
		readImagePaths();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mListView = new ListView(this);
		mListView.setAdapter(new ArrayAdapter<String>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_1, mPaths));
		if (multiple) {
			mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			Button done = new Button(this);
			done.setText("Done");
			done.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					List<String> chosen = new ArrayList<String>();
					SparseBooleanArray checked = mListView.getCheckedItemPositions();
					for (int i = 0; i < mPaths.size(); i++) {
						if (checked.get(i)) {
							chosen.add(mPaths.get(i));
						}
					}
					finishWith(chosen.toArray(new String[chosen.size()]));
				}
			});
			layout.addView(done);
		} else {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					finishWith(new String[] { mPaths.get(position) });
				}
			});
		}
		layout.addView(mListView);
		setContentView(layout);
	}

	private void readImagePaths() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	private void finishWith(String[] paths) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_ALL_PATH, paths));
		finish();
	}
}
